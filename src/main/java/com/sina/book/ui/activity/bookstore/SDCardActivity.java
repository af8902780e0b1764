/*
 * Lets the user pick plain-text books from external storage, either by browsing folders or by
 * scanning the current folder tree, and adds the chosen file to the local library. initViews loads
 * the storage root into a DirectoryAdapter. Tapping a folder reloads the one ListView through
 * loadDirectory, and the back control walks up through parentDirectory. The scan control sets
 * viewMode to 1 and puts a SectionAdapter wrapping ScannedFileAdapter on the list. It then runs a
 * task that walks the tree and posts each .txt hit through uiHandler into the shared scannedNames
 * and scannedFiles lists. Adding a txt file calls BookRepository.addLocalBook, and on a result of
 * 0 BookFileParser.splitChapters runs under a LoadingDialog. Opening a file from a list row also
 * starts ReadActivity afterwards.
 */
package com.sina.book.ui.activity.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.SectionAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.ProgressListener;
import com.sina.book.database.BookRepository;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.utils.BookFileParser;
import com.sina.book.utils.common.AppUtils;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.widget.b.NotifyingAsyncTask;
import com.sina.book.widget.b.ParamMap;
import com.sina.book.engine.entity.custom.TaskResult;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * All list taps are dispatched on viewMode. In mode 0, rows index currentFiles. In mode 1, rows
 * index scannedFiles, offset by the section caption row.
 */
public class SDCardActivity extends BaseActivity{

    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    /**
     * A single ListView serves both modes: loadDirectory gives it a fresh DirectoryAdapter, and
     * the scan control replaces that with sectionAdapter.
     */
    @BindView(R.id.file_list)
    ListView fileList;

    /**
     * Back control; its behaviour depends on viewMode and is set up in initViews.
     */
    @BindView(R.id.layout_scanning_left)
    ImageView layoutScanningLeft;
    @BindView(R.id.layout_scanning_right)
    TextView layoutScanningRight;
    /**
     * Shows currentPath, which loadDirectory updates on every folder change.
     */
    @BindView(R.id.layout_scanning_center)
    TextView layoutScanningCenter;

    private LoadingDialog loadingDialog2;//添加本地书的时候loading dialog展示
    /**
     * The activity itself, kept for the toasts and dialogs raised from the adapters' and
     * listeners' inner classes.
     */
    private Context context6 = this;

    /**
     * Created while the activity is constructed, so runnables posted from the scan task run on the
     * main thread, where the lists and adapters may be changed.
     */
    protected Handler uiHandler = new Handler();
    /**
     * 0 means folder browsing and 1 means showing scan results. It starts at 0, the scan control
     * sets it to 1, and the back control resets it to 0.
     */
    private int viewMode;

    // Adapters
    private DirectoryAdapter directoryAdapter;//文件夹adapter
    private ScannedFileAdapter scannedAdapter;//扫描到的文件adapter
    /**
     * Shows one section whose caption holds the running count and whose rows come from
     * scannedAdapter.
     */
    private SectionAdapter sectionAdapter;

    // States
    private List<File> currentFiles = null;
    /**
     * Target of the back control in browse mode. updateParentDirectory leaves it unchanged once
     * the stop path is reached, so going back from there reloads the same folder.
     */
    private File parentDirectory = null;
    private String externalRootPath = Environment.getExternalStorageDirectory().toString();
    /**
     * Stop path for going up while rootMode is 1: the parent of the storage root.
     */
    private String externalParentPath = Environment.getExternalStorageDirectory().getParent();
    /**
     * Last folder loaded. A scan starts from here, and leaving scan results reloads it.
     */
    private String currentPath = "";
    /**
     * Only 1 is used here. 2 would stop the upward walk at externalRootPath instead of its parent.
     */
    private int rootMode = 1;
    //扫描到的文件名字与文件
    private List<String> scannedNames;
    /**
     * Shared with scannedAdapter by reference, so clearing or adding here changes what that
     * adapter shows. Only main-thread code changes it.
     */
    private List<File> scannedFiles;

    public SDCardActivity() {
        // The caption view is only built when the list asks for it, so getLayoutInflater is not
        // used during construction.
        sectionAdapter = new SectionAdapter() {
            @Override
            protected View getSectionView(String caption, int section_number, View convertView, ViewGroup parent) {
                TextView result = (TextView) convertView;
                if (convertView == null) {
                    //如果是convertView是空，inflate一个category视图
                    result = (TextView) getLayoutInflater().inflate(R.layout.vw_sdcard_category_title, null);
                }
                result.setText(caption);
                //使分类名为不可点击状态
                result.setEnabled(false);
                result.setOnClickListener(null);
                return result;
            }
        };
        scannedNames = new ArrayList<>();
        scannedFiles = new ArrayList<>();
    }

    /**
     * Starts this activity from any Context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SDCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sdcard;
    }

    @Override
    public void initViews() {
        // Built first over the shared lists, so the scan click listener set up in initComponents
        // can reuse it.
        scannedAdapter = new ScannedFileAdapter(this, scannedNames, scannedFiles);
        initTitleBar();
        initComponents();
        // Besides listing the root, this sets parentDirectory to the root's parent, because the
        // root differs from externalParentPath.
        loadDirectory(externalRootPath);
        layoutScanningLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In scan mode, back returns to browsing. It reloads the folder the scan started
                // from and shows the scan control again.
                if (viewMode == 1){
                    openFileOrDirectory(new File(currentPath));
                    viewMode = 0;
                    layoutScanningRight.setVisibility(View.VISIBLE);
                } else {
                    // In browse mode, back goes up one level. A null parentDirectory is ignored by
                    // openFileOrDirectory.
                    openFileOrDirectory(parentDirectory);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws whatever rows are visible, so folder child counts and sizes reflect changes made
        // while the activity was paused.
        if (directoryAdapter != null) {
            directoryAdapter.notifyDataSetChanged();
        }
        if(sectionAdapter != null){
            sectionAdapter.notifyDataSetChanged();
        }
        if (scannedAdapter != null){
            scannedAdapter.notifyDataSetChanged();
        }
    }

    private void initComponents() {
        //点击事件
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while AppUtils.isWithinInterval(200L) reports true, which stops
                // one double tap from opening two entries.
                if (!AppUtils.isWithinInterval(200L)) {
                    if (viewMode == 0){
                        File file = currentFiles.get(position);
                        openFileOrDirectory(file);
                    } else if (viewMode == 1){
                        // Row 0 in scan mode is the section caption, so position 1 maps to
                        // scannedFiles index 0.
                        File file = scannedFiles.get(position - 1);
                        openFileOrDirectory(file);
                    }
                }
            }
        });
        layoutScanningRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both shared lists and the sections before scanning, so a rescan never
                // keeps hits from an earlier run.
                viewMode = 1;
                layoutScanningRight.setVisibility(View.INVISIBLE);
                sectionAdapter.clearSections();
                scannedNames.clear();
                scannedFiles.clear();
                //在adapter中添加一个分类讲扫描到的文件加入列表里
                sectionAdapter.addSection(String.format(getResources().getString(R.string.txt_number), 0), scannedAdapter);
                //设置adapter
                fileList.setAdapter(sectionAdapter);
                scanTxtFiles();
            }
        });
    }

    /**
     * Walks the tree under currentPath and collects .txt files larger than 5 KB into the shared
     * lists while a cancellable dialog shows the running count. The task is started before the
     * dialog is shown. This ordering works because hits reach the screen only through uiHandler
     * posts, which run after this method returns on the main thread.
     */
    private void scanTxtFiles(){
        NotifyingAsyncTask task = new NotifyingAsyncTask() {
            @Override
            protected TaskResult doInBackground2(ParamMap... params) {
                // Recursion depth follows the folder depth under currentPath. The result is always
                // null; only the posted runnables change state.
                scanDirectory(currentPath);
                return null;
            }
            private void scanDirectory(String path){
                File current = new File(path);
                // LargeFileFilter keeps readable folders and files over 5120 bytes. An unlistable
                // folder yields an empty array, so the loop simply skips it.
                File[] files = listFilesSafely(current, new LargeFileFilter());
                for(final File file : files){
                    if(!file.canRead()){
                        continue;
                    }
                    if(file.isDirectory()){
                        File appDirectory = new File(StorageUtils.appRootDir);
                        // Once the task is cancelled, no deeper folder is entered, but files
                        // already listed at the current level are still posted. The app's own root
                        // folder is never searched.
                        if(!isCancelled() && !file.equals(appDirectory)){
                            scanDirectory(file.getAbsolutePath());
                        }
                    } else {
                        // Every accepted file is posted, but only names ending in .txt (any letter
                        // case) are added. Each post re-sorts, renames the caption and updates the
                        // dialog count.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (file.getName().toLowerCase(Locale.CHINA).endsWith(".txt")){
                                    scannedNames.add(file.getName());
                                    scannedFiles.add(file);
                                }
                                // Only scannedFiles is reordered, from largest to smallest.
                                // scannedNames keeps insertion order.
                                Collections.sort(scannedFiles, new Comparator() {
                                        @Override
                                        public int compare(Object lhs, Object rhs) {
                                            return compareBySize((File)lhs, (File)rhs);
                                        }
                                        public int compareBySize(File lhs, File rhs){
                                            // Larger length comes first. For files of 9000, 20000
                                            // and 6000 bytes, the order becomes 20000, 9000, 6000.
                                            // Equal lengths compare as 0 and keep their relative
                                            // order.
                                            return lhs.length() > rhs.length() ? -1 : (lhs.length() < rhs.length()) ? 1 : 0;
                                        }
                                    });
                                //更新分类扫描到的文件道德的个数
                                sectionAdapter.renameSection(0, String.format(getResources().getString(R.string.txt_number), scannedFiles.size()));
                                sectionAdapter.notifyDataSetChanged();
                                //更新dialog展示的扫描到的文件个数
                                DialogManager.updateDialogMessage(String.format(getString(R.string.scan_result), scannedFiles.size()));
                            }
                        });
                    }
                }
            }
            @Override
            protected void onPostExecute(TaskResult taskResult) {
                // Closes the scan dialog when the walk ends.
                DialogManager.dismissDialog();
            }
        };
        task.execute();
        //展示扫描的dialog
        DialogManager.showDialog(this, String.format(getResources().getString(R.string.scan_result), 0), true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //扫描过程中用户选择取消扫描
                task.cancel(true);
            }
        }, null);
    }

    /**
     * Lists one folder in browse mode. It makes the folder current, shows its path, rebuilds
     * currentFiles in sorted order and installs a new DirectoryAdapter, so item clicks index the
     * fresh list.
     */
    private void loadDirectory(String path) {
        currentPath = path;
        layoutScanningCenter.setText(path);
        List<String> names = new ArrayList<>();
        currentFiles = new ArrayList<>();

        // NonEmptyFileFilter drops zero-length files and unreadable folders. The fixed-size list
        // from Arrays.asList can still be sorted in place.
        List files = Arrays.asList(listFilesSafely(new File(path), new NonEmptyFileFilter()));
        Collections.sort(files, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFiles((File)lhs, (File)rhs);
            }
            public int compareFiles(File lhs, File rhs) {
                // Folders sort before files, then names compare in lower case. For a folder "A"
                // and files "b.txt" and "a.txt", the result is A, a.txt, b.txt.
                if(lhs.isDirectory() && rhs.isFile()) {
                    return -1;
                } else if(lhs.isFile() && rhs.isDirectory()) {
                    return 1;
                }
                return lhs.getName().toLowerCase(Locale.CHINA).compareTo(rhs.getName().toLowerCase(Locale.CHINA));
            }
        });

        // parentDirectory is refreshed only below the stop path. At the stop path itself, the
        // previous value stays.
        if(rootMode == 1 && !currentPath.equals(externalParentPath)) {
            updateParentDirectory(path, externalParentPath);
        } else if(rootMode == 2 && !currentPath.equals(externalRootPath)) {
            updateParentDirectory(path, externalRootPath);
        }
        for(Object object : files) {
            File f = (File) object;
            names.add(f.getName());
            currentFiles.add(f);
        }
        // A new adapter is made per folder instead of reusing directoryAdapter, so onResume always
        // refreshes the one currently shown.
        directoryAdapter = new DirectoryAdapter(SDCardActivity.this, names, currentFiles);
        fileList.setAdapter(directoryAdapter);
    }

    private void initTitleBar(){
        // The right icon closes the activity, and the left one is hidden.
        titlebarIvRight.setImageResource(R.drawable.scan_back);
        titlebarIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlebarTvCenter.setText(R.string.local_into);
        titlebarIvLeft.setVisibility(View.INVISIBLE);
    }

    //默认不能访问/System/etc目录
    private File[] listFilesSafely(File dir, FileFilter fileFilter){
        // File.listFiles returns null when the path is not a listable folder or on an I/O error.
        // Callers get an empty array instead and can loop without a null check.
        File result[] = dir.listFiles(fileFilter);
        if(result == null){
            result = new File[0];
        }
        return result;
    }

    //扫描过滤器，只保留可读目录和大于5kb的文件
    class LargeFileFilter implements FileFilter{
        String suffix = "";
        @Override
        public boolean accept(File file) {
            // The && terms bind before ||, so a readable folder passes, or a readable file longer
            // than 5 * 1024 = 5120 bytes whose name ends with suffix. A 4096-byte file is
            // rejected, and a 6000-byte one passes.
            if(file.isDirectory() && file.canRead() || file.length() > 5 * 1024 && file.canRead() && file.getName().toLowerCase(Locale.CHINA).endsWith(suffix)){
                return true;
            } else {
                return false;
            }
        }
    }

    //目录过滤器，只保留可读目录和非空文件
    class NonEmptyFileFilter implements FileFilter {
        String suffix = "";
        @Override
        public boolean accept(File file) {
            // Same shape as LargeFileFilter, but any file longer than 0 bytes passes. Only empty
            // files and unreadable entries are dropped.
            if(file.isDirectory() && file.canRead() || file.length() > 0 && file.canRead() && file.getName().toLowerCase(Locale.CHINA).endsWith(suffix)){
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Renders folder rows and file rows from parallel name and file lists. Rows are keyed by
     * position in files, and a row's file is read fresh from disk each time it is drawn.
     */
    class DirectoryAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> names;
        private List<File> files;
        //文件夹adapter
        public DirectoryAdapter(Context c, List<String> names, List<File> files) {
            mContext = c;
            this.names = names;
            this.files = files;
        }
        @Override
        public int getCount() {
            // The count comes from files; names must be at least as long for getItem to work.
            return files.size();
        }
        @Override
        public Object getItem(int position) {
            return names.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            DirectoryItemHolder itemHolder;
            // Reuses the holder stored in the view's tag, so recycled rows must have every
            // changing field set again below.
            if(convertView == null) {
                itemHolder = new DirectoryItemHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_vw_sdcard_file_list, null);
                itemHolder.icon = (ImageView) convertView.findViewById(R.id.image_list_childs);
                itemHolder.nameText = (TextView) convertView.findViewById(R.id.text_list_childs);
                itemHolder.infoText = (TextView) convertView.findViewById(R.id.text_file_info);
                itemHolder.arrowImage = (TextView) convertView.findViewById(R.id.image_file_arrow);
                itemHolder.layout = (RelativeLayout) convertView.findViewById(R.id.image_file_layout);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (DirectoryItemHolder) convertView.getTag();
            }

            File file = files.get(position);
            String item = file.getName();//文件名

            itemHolder.nameText.setText(item);
            if (file.isDirectory()) {
                if (file.canRead()) {
                    // Counts non-empty children of the folder each time the row is drawn, so a
                    // folder holding 3 non-empty files and 2 readable subfolders shows 5.
                    File[] files = listFilesSafely(file, new NonEmptyFileFilter());
                    itemHolder.infoText.setVisibility(View.VISIBLE);
                    itemHolder.infoText.setText(String.format(getString(R.string.dir_number), files.length));
                } else {
                    itemHolder.infoText.setVisibility(View.VISIBLE);
                    itemHolder.infoText.setText(getString(R.string.do_not_have_access));
                }

                itemHolder.arrowImage.setVisibility(View.VISIBLE);
                itemHolder.arrowImage.setText("");
                // A recycled file row may still carry a click listener. Marking the layout
                // non-clickable stops that listener from firing on a folder row.
                itemHolder.layout.setClickable(false);
                itemHolder.arrowImage.setBackgroundResource(R.drawable.icon_arrow_right_2);
                itemHolder.icon.setBackgroundResource(R.drawable.folder);
            } else {
                itemHolder.layout.setClickable(true);
                // The text after the last dot, lower-cased. "Novel.TXT" gives "txt". With no dot,
                // lastIndexOf returns -1, so a name like "readme" is taken whole.
                final String extension = item.substring(item.lastIndexOf(".") + 1, item.length()).toLowerCase(Locale.CHINA);
                // Cleared before the txt check, so a recycled row never keeps the add action of a
                // file it showed earlier.
                itemHolder.layout.setOnClickListener(null);
                if (extension.equals("txt")) {
                    itemHolder.infoText.setVisibility(View.VISIBLE);
                    itemHolder.infoText.setText(extension + " " + AppUtils.formatFileSize(file.length()));
                    itemHolder.icon.setBackgroundResource(R.drawable.txt);
                    final File finalFile = file;
                    itemHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (extension.equals("txt")) {
                                // Result -1 shows add_fail and 1 shows had_not_add. Only 0 goes on
                                // to split the file into chapters under a LoadingDialog.
                                switch (BookRepository.addLocalBook(finalFile)) {
                                    case -1:
                                        ToastUtil.showToast((Activity) context6, getResources().getString(R.string.add_fail));
                                        break;
                                    case 0:
                                        loadingDialog2 = new LoadingDialog(context6);
                                        loadingDialog2.setCanceledOnTouchOutside(false);
                                        BookFileParser.splitChapters(finalFile.getAbsolutePath(), new ProgressListener() {
                                            @Override
                                            public void onProgress(int progress) {
                                                // Progress above 100 is capped, so 130 is shown as
                                                // 100%.
                                                Integer progressVal = progress;
                                                if (progress > 100) {
                                                    progressVal = 100;
                                                }
                                                StringBuilder sb = new StringBuilder();
                                                sb.append(getResources().getString(R.string.book_analysis_ing)).append(progressVal).append("%");
                                                loadingDialog2.updateMessage(sb.toString());
                                            }

                                            @Override
                                            public void onFinished() {
                                                loadingDialog2.showMessage(getResources().getString(R.string.book_analysis));
                                            }

                                            @Override
                                            public void onSuccess(final boolean success) {
                                                // Pushed to the main thread so the toast and dismiss
                                                // run on the main thread whichever thread reports
                                                // the result.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (success) {
                                                            ToastUtil.showToast((Activity) context6, getResources().getString(R.string.add_success));
                                                        } else {
                                                            ToastUtil.showToast((Activity) context6, getResources().getString(R.string.analysis_fail));
                                                        }
                                                        loadingDialog2.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                        break;
                                    case 1:
                                        ToastUtil.showToast((Activity) context6, getResources().getString(R.string.had_not_add));
                                        break;
                                }
                            }
                            if (extension.equals("epub")) {
                                ToastUtil.showToast((Activity) context6, getResources().getString(R.string.not_epub));
                            }
                        }
                    });
                }
                itemHolder.arrowImage.setVisibility(View.VISIBLE);
                itemHolder.arrowImage.setBackgroundResource(R.drawable.add_file_button);
                itemHolder.arrowImage.setText("");
                // Every file row ends clickable with the add button showing, whatever its
                // extension.
                itemHolder.layout.setClickable(true);
            }
            return convertView;

        }
        class DirectoryItemHolder {
            ImageView icon;
            TextView nameText;
            TextView infoText;
            TextView arrowImage;
            RelativeLayout layout;
        }
    }

    /**
     * Renders the scan hits held in the shared lists. Each row's add action follows the same
     * addLocalBook and splitChapters steps as a txt row in DirectoryAdapter, without opening the
     * reader.
     */
    class ScannedFileAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> names;
        private List<File> files;
        public ScannedFileAdapter(Context c, List<String> names, List<File> files) {
            mContext = c;
            this.names = names;
            this.files = files;
        }
        @Override
        public int getCount() {
            return files.size();
        }
        @Override
        public Object getItem(int position) {
            return names.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ScannedItemHolder itemHolder;
            if(convertView == null) {
                itemHolder = new ScannedItemHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_vw_sdcard_file_list, null);
                itemHolder.icon = (ImageView) convertView.findViewById(R.id.image_list_childs);
                itemHolder.nameText = (TextView) convertView.findViewById(R.id.text_list_childs);
                itemHolder.infoText = (TextView) convertView.findViewById(R.id.text_file_info);
                itemHolder.arrowImage = (TextView) convertView.findViewById(R.id.image_file_arrow);
                itemHolder.layout = (RelativeLayout) convertView.findViewById(R.id.image_file_layout);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ScannedItemHolder) convertView.getTag();
            }

            // Position indexes the shared scannedFiles directly. Its size-based order decides
            // which file each row shows.
            File file = files.get(position);
            String item = file.getName();//文件名

            itemHolder.nameText.setText(item);
            // Derived as in DirectoryAdapter; "Novel.TXT" gives "txt".
            final String extension = item.substring(item.lastIndexOf(".") + 1, item.length()).toLowerCase(Locale.CHINA);
            if (extension.equals("txt")) {
                itemHolder.infoText.setVisibility(View.VISIBLE);
                itemHolder.infoText.setText(extension + " " + AppUtils.formatFileSize(file.length()));
                itemHolder.icon.setBackgroundResource(R.drawable.txt);
            }
            itemHolder.arrowImage.setVisibility(View.VISIBLE);
            itemHolder.arrowImage.setBackgroundResource(R.drawable.add_file_button);
            itemHolder.arrowImage.setText("");
            itemHolder.layout.setClickable(true);
            final File finalFile = file;
            // A new listener is set on every draw, so a recycled row always acts on the file it
            // now shows.
            itemHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (extension.equals("txt")) {
                        // The same three-way result handling as in DirectoryAdapter: -1 fails, 1
                        // shows had_not_add, 0 splits chapters with progress shown.
                        switch (BookRepository.addLocalBook(finalFile)) {
                            case -1:
                                ToastUtil.showToast((Activity) context6, getResources().getString(R.string.add_fail));
                                break;
                            case 0:
                                loadingDialog2 = new LoadingDialog(context6);
                                loadingDialog2.setCanceledOnTouchOutside(false);
                                BookFileParser.splitChapters(finalFile.getAbsolutePath(), new ProgressListener() {
                                    @Override
                                    public void onProgress(int progress) {
                                        Integer progressVal = progress;
                                        if (progress > 100) {
                                            progressVal = 100;
                                        }
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(getResources().getString(R.string.book_analysis_ing)).append(progressVal).append("%");
                                        loadingDialog2.updateMessage(sb.toString());
                                    }

                                    @Override
                                    public void onFinished() {
                                        loadingDialog2.showMessage(getResources().getString(R.string.book_analysis));
                                    }

                                    @Override
                                    public void onSuccess(final boolean success) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (success) {
                                                    ToastUtil.showToast((Activity) context6, getResources().getString(R.string.add_success));
                                                } else {
                                                    ToastUtil.showToast((Activity) context6, getResources().getString(R.string.analysis_fail));
                                                }
                                                loadingDialog2.dismiss();
                                            }
                                        });
                                    }
                                });
                                break;
                            case 1:
                                ToastUtil.showToast((Activity) context6, getResources().getString(R.string.had_not_add));
                                break;
                        }
                    }
                    if (extension.equals("epub")) {
                        ToastUtil.showToast((Activity) context6, getResources().getString(R.string.not_epub));
                    }
                }
            });
            return convertView;

        }
        class ScannedItemHolder {
            ImageView icon;
            TextView nameText;
            TextView infoText;
            TextView arrowImage;
            RelativeLayout layout;
        }
    }

    /**
     * Sets parentDirectory to the parent of currentPath unless currentPath already equals
     * parentPath. For "/a/b/c" with stop path "/a", the result is "/a/b".
     */
    private void updateParentDirectory(String currentPath, String parentPath) {
        if(!currentPath.equals(parentPath)){
            File file = new File(currentPath);
            parentDirectory = file.getParentFile();
        }
    }

    /**
     * A null file is ignored without a message. A missing file or unreadable entry only shows a
     * toast. A folder is loaded into the list, and any other file is handed to openTxtFile.
     */
    private void openFileOrDirectory(File file){
        if (file != null){
            if (file.exists()) {
                if(file.canRead()){
                    if(file.isDirectory()){
                        loadDirectory(file.getAbsolutePath());
                    } else {
                        // Open only txt file.
                        openTxtFile(file);
                    }
                } else {
                    ToastUtil.showToast((Activity) context6, getString(R.string.do_not_have_access));
                }
            } else {
                ToastUtil.showToast((Activity) context6, getString(R.string.the_file_has_been_deleted));
            }
        }
    }

    /**
     * Same add flow as the rows' add buttons, but with the adding and add messages. After
     * splitting finishes, it always opens the reader on the file.
     */
    private void openTxtFile(final File finalFile){
        String item = finalFile.getName();//文件名
        final String extension = item.substring(item.lastIndexOf(".") + 1, item.length()).toLowerCase(Locale.CHINA);
        if (extension.equals("txt")) {
            switch (BookRepository.addLocalBook(finalFile)) {
                case -1:
                    ToastUtil.showToast((Activity) context6, getResources().getString(R.string.add_fail));
                    break;
                case 0:
                    loadingDialog2 = new LoadingDialog(context6);
                    loadingDialog2.setCanceledOnTouchOutside(false);
                    BookFileParser.splitChapters(finalFile.getAbsolutePath(), new ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            Integer progressVal = progress;
                            if (progress > 100) {
                                progressVal = 100;
                            }
                            StringBuilder sb = new StringBuilder();
                            // Progress above 100 is capped, so 130 is shown as 100%.
                            sb.append(getResources().getString(R.string.adding)).append(progressVal).append("%");
                            loadingDialog2.updateMessage(sb.toString());
                        }

                        @Override
                        public void onFinished() {
                            loadingDialog2.showMessage(getResources().getString(R.string.add));
                        }

                        @Override
                        public void onSuccess(final boolean success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The reader starts after either toast, so a failed split
                                    // still opens the file.
                                    if (success) {
                                        ToastUtil.showToast((Activity) context6, getResources().getString(R.string.analysis_success));
                                    } else {
                                        ToastUtil.showToast((Activity) context6, getResources().getString(R.string.analysis_fail));
                                    }
                                    loadingDialog2.dismiss();
                                    //展示读书页面
                                    ReadActivity.startLocalReader(context6, finalFile.getAbsolutePath());
                                }
                            });
                        }
                    });
                    break;
                case 1:
                    ToastUtil.showToast((Activity) context6, getResources().getString(R.string.had_not_add));
                    break;
            }
        }
        // An epub file is not added; only the not_epub toast is shown.
        if (extension.equals("epub")) {
            ToastUtil.showToast((Activity) context6, getResources().getString(R.string.not_epub));
        }
    }
}
