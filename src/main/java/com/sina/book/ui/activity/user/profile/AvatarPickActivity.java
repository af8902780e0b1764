/*
 * Lets the user pick an avatar image from the device's photo folders and hands it to a cropping
 * screen. initData starts ScanImagesThread, which queries the media store for JPEG and PNG images,
 * fills the shared folders vector with one PicFolder per directory, and makes the directory
 * holding the most images currentDir. It then messages the handler, which runs initComponents to
 * list currentDir's image files in a three-column grid through AvatarAdapter. The title-bar menu
 * slides in a folder list; choosing a folder swaps currentDir and reloads the grid. Tapping an
 * image starts ClipActivity for a result, and a successful result closes this screen.
 */
package com.sina.book.ui.activity.user.profile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.entity.net.PicFolder;
import com.sina.book.utils.RecyclerItemDecoration;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class AvatarPickActivity extends BaseActivity {
	/**
	 * The type extra is read back when an image is tapped, to pick the crop type passed to
	 * ClipActivity; 0 behaves the same as no extra.
	 */
	public static void launch(Context context, int type) {
		Intent intent = new Intent(context, AvatarPickActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
		return;
	}
	@BindView(R.id.titlebar_iv_left)
	ImageView titlebarIvLeft;
	@BindView(R.id.titlebar_iv_right)
	ImageView titlebarIvRight;
	@BindView(R.id.titlebar_tv_center)
	TextView titlebarTvCenter;
	@BindView(R.id.recycler_avatar)
	RecyclerView recyclerView;
	@BindView(R.id.layout_folders)
	RelativeLayout layoutFolders;
	@BindView(R.id.recycler_folders)
	RecyclerView recyclerViewFolders;
	@BindView(R.id.text_menu)
	TextView textMenu;
	@BindView(R.id.img_menu)
	ImageView imgMenu;
	@BindView(R.id.layout_menu)
	RelativeLayout layoutMenu;
	@BindView(R.id.layout_menu_click_area)
	RelativeLayout layoutMenuClickArea;
	/**
	 * The scan thread fills this with full paths. initComponents then replaces it with the bare
	 * file names of currentDir only, which is the form AvatarAdapter expects.
	 */
	private List<String> imagePaths = new ArrayList<>();
	private AvatarPickActivity.ScanImagesThread scanThread;
	/**
	 * The directory whose images the grid shows. It stays null when the scan found no folder, and
	 * initComponents then only shows a toast.
	 */
	private File currentDir;
	/**
	 * One entry per image directory, ordered by each directory's newest image. It backs
	 * FolderAdapter and is indexed directly by folder-list position.
	 */
	private Vector<PicFolder> folders = new Vector<>();
	/**
	 * Created without a Looper, so handleMessage runs on the thread that constructed the activity;
	 * this moves the scan result off the worker thread before views are touched. The message's
	 * what value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initComponents();
		}

	};
	private AvatarPickActivity.FolderAdapter folderAdapter;
	private AvatarPickActivity.AvatarAdapter avatarAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_avatar_pick;
	}

	@Override
	public void initViews() {
		titlebarIvRight.setVisibility(View.INVISIBLE);
		titlebarTvCenter.setText("");
		GridLayoutManager manager = new GridLayoutManager(context, 3);
		RecyclerItemDecoration decoration = new RecyclerItemDecoration(context);
		recyclerView.addItemDecoration(decoration);
		recyclerView.setLayoutManager(manager);

		// The folder adapter starts empty; its data is the folders vector, which the scan fills
		// later.
		folderAdapter = new AvatarPickActivity.FolderAdapter();
		folderAdapter.setOnFolderItemClickListener(createFolderClickListener());
		recyclerViewFolders.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		recyclerViewFolders.setAdapter(folderAdapter);

		return;
	}

	@Override
	public void initData() {
		super.initData();
		//判断内存卡
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			ToastUtil.showToast(this, "");
			return;
		}else {
			scanThread  = new AvatarPickActivity.ScanImagesThread();
			scanThread.start();
		}
	}

	/*************************************** 私有函数↓ ***************************************/
	/**
	 * 加载当前文件夹的图片列表
	 */
	private void initComponents() {
		if (currentDir == null) {
			Toast.makeText(getApplicationContext(), "没有找到图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Keeps only names ending in .jpg, .png or .jpeg, in any letter case. File.list
			// returns bare names, so the adapter later prefixes the directory path.
			imagePaths = Arrays.asList(currentDir.list((dir, filename) -> {
				return (filename.toLowerCase().endsWith(".jpg")
						|| filename.toLowerCase().endsWith(".png") || filename.toLowerCase().endsWith(".jpeg")) ? true : false;
			}));
			Collections.reverse(imagePaths);
			String dirPath = currentDir.getAbsolutePath();
			// The menu label is the last path segment. For example,
			// "/storage/emulated/0/DCIM/Camera" gives "/Camera" and then "Camera". A path whose
			// only slash is at index 0 leaves the label unchanged.
			if (dirPath.lastIndexOf("/") > 0) {
				String name = dirPath.substring(dirPath.lastIndexOf("/"));
				if (name.startsWith("/")) {
					name = name.replace("/", "");
				}
				textMenu.setText(name);
			}

			// A new adapter is built on every load, so each folder switch replaces the whole grid.
			avatarAdapter = new AvatarPickActivity.AvatarAdapter(context, imagePaths, currentDir.getAbsolutePath());
			avatarAdapter.setOnItemClickListener(createItemClickListener());
			recyclerView.setAdapter(avatarAdapter);
		}
	}

	private ItemClickListener createItemClickListener() {
		// Bundle.getInt returns 0 for a missing key, so a missing extra and type 0 both launch the
		// crop screen with type 1; any other value is passed through. The request code 0x101 is
		// the one onActivityResult checks.
		return path -> {
			if (getIntent().getExtras() == null || getIntent().getExtras().getInt("type") == 0) {
				ClipActivity.launchForResult(this, path, 1, 0x101);
			} else {
				ClipActivity.launchForResult(this, path, getIntent().getExtras().getInt("type"), 0x101);
			}
		};
	}

	private FolderClickListener createFolderClickListener() {
		// Tapping the folder already shown only closes the panel. Otherwise currentDir switches to
		// the chosen folder and the label comes from its name. initComponents then rebuilds the
		// name list, label and grid before the panel closes.
		return position -> {
			PicFolder folder = folders.get(position);
			String dirPath = currentDir.getAbsolutePath();
			String folderDirPath = folder.getDir();
			if (!TextUtils.isEmpty(dirPath) && dirPath.equals(folderDirPath)) {
				toggleFolderPanel();
			} else {
				currentDir = new File(folder.getDir());
				imagePaths = Arrays.asList(currentDir.list((dir, filename) -> {
					return (filename.toLowerCase().endsWith(".jpg")
							|| filename.toLowerCase().endsWith(".png") || filename.toLowerCase().endsWith(".jpeg")) ? true : false;
				}));
				String name = folder.getName();
				if (name.startsWith("/")) {
					name = name.replace("/", "");
				}
				textMenu.setText(name);
				initComponents();
				toggleFolderPanel();
			}
		};
	}

	private void toggleFolderPanel() {
		// Visibility decides the direction. clearAnimation cancels a running slide, so a quick
		// second tap starts clean. The exit animation plays on the whole panel, while the enter
		// animation plays on the list inside it.
		if (layoutFolders.getVisibility() == View.VISIBLE) {
			layoutFolders.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_dialog_exit);
			layoutFolders.startAnimation(animation);
			layoutFolders.setVisibility(View.INVISIBLE);
		} else {
			layoutFolders.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_dialog_enter);
			recyclerViewFolders.startAnimation(animation);
			layoutFolders.setVisibility(View.VISIBLE);
		}
	}

	/*************************************** 私有函数↑ ***************************************/

	@OnClick({R.id.titlebar_iv_left, R.id.layout_folders, R.id.layout_menu_click_area, R.id.text_menu})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_iv_left:
				// The back arrow closes an open folder panel first and finishes the activity only
				// when the panel is hidden, the same rule onBackPressed keeps.
				if (layoutFolders.getVisibility() == View.VISIBLE) {
					toggleFolderPanel();
				} else {
					com.sina.book.useraction.newactionlog.ActionLogger.getInstance().stubStart();
					finish();
				}
				break;
			case R.id.layout_folders:
			case R.id.layout_menu_click_area:
			case R.id.text_menu:
				if (folders.size() > 0) {//有包含图片的文件夹时才允许查看文件夹
					// Re-binding the rows moves the check mark to whichever folder currentDir now
					// points at.
					folderAdapter.notifyDataSetChanged();
					toggleFolderPanel();
				}
				break;
			default:
				break;
		}

		return;
	}

	@Override
	public void onBackPressed() {
		if (layoutFolders.getVisibility() == View.VISIBLE) {
			toggleFolderPanel();
		} else {
			super.onBackPressed();
		}

		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0x101:
				// Only a successful crop for request 0x101 closes this screen; a cancelled crop
				// returns the user to the grid.
				if (RESULT_OK == resultCode) {
					finish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 用于显示每个文件夹的基本信息，包括封面图片和文件夹名
	 */
	class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
		AvatarPickActivity.FolderClickListener folderClickListener;

		@Override
		public AvatarPickActivity.FolderAdapter.FolderViewHolder onCreateViewHolder(ViewGroup parent, int i) {
			return createFolderViewHolder(parent, i);
		}

		@Override
		public void onBindViewHolder(FolderAdapter.FolderViewHolder viewHolder, int i) {
			bindFolder(viewHolder, i);
		}

		public AvatarPickActivity.FolderAdapter.FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
			return new AvatarPickActivity.FolderAdapter.FolderViewHolder(
					LayoutInflater.from(context).inflate(R.layout.item_avatar_folder, parent, false));
		}

		public void bindFolder(AvatarPickActivity.FolderAdapter.FolderViewHolder holder, final int position) {
			// Shows the folder's newest image as its cover and marks the row whose directory
			// equals currentDir's absolute path. Both strings come from getAbsolutePath of the
			// same parent file in the scan, so the comparison matches.
			PicFolder folder = folders.get(position);
			String folderPath = folder.getDir();
			String dirPath = currentDir.getAbsolutePath();

			Glide.with(context)
					.load(folder.getFirstImagePath())
					.crossFade()
					.dontAnimate()
					.centerCrop()
					.into(holder.coverImage);
			String name = folder.getName();
			// replace removes every slash in the name, not only the leading one.
			if (name.startsWith("/")) {
				name = name.replace("/", "");
			}
			holder.nameText.setText(name);
			if (!TextUtils.isEmpty(folderPath) && folderPath.equals(dirPath)) {
				holder.checkedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkedIcon.setVisibility(View.INVISIBLE);
			}
			// The listener captures the position at bind time, and that position indexes folders
			// directly.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (folderClickListener != null) {
						folderClickListener.onFolderClick(position);
					}
					return;
				}
			});
		}

		@Override
		public int getItemCount() {
			return folders.size();
		}

		public void setOnFolderItemClickListener(AvatarPickActivity.FolderClickListener folderClickListener) {
			this.folderClickListener = folderClickListener;
		}

		class FolderViewHolder extends RecyclerView.ViewHolder {
			private ImageView coverImage;
			private TextView nameText;
			private ImageView checkedIcon;

			public FolderViewHolder(View itemView) {
				super(itemView);
				coverImage = (ImageView) itemView.findViewById(R.id.img_folder_cover);
				nameText = (TextView) itemView.findViewById(R.id.text_folder_name);
				checkedIcon = (ImageView) itemView.findViewById(R.id.img_checked);
			}
		}

	}

	/**
	 * 点击文件夹后，回调点击事件，在{@link AvatarPickActivity#createFolderClickListener()}函数中使用
	 */
	interface FolderClickListener {
		void onFolderClick(int posistion);
	}

	/**
	 * 显示文件夹中的图片，单击图片回调点击事件，在{@link AvatarPickActivity#initComponents()}函数中使用
	 */
	class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {
		private List<String> fileNames;
		private String dirPath = "";
		private LayoutInflater inflater;
		private AvatarPickActivity.ItemClickListener itemClickListener;

		@Override
		public AvatarViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return createAvatarViewHolder(viewGroup, i);
		}

		@Override
		public void onBindViewHolder(AvatarViewHolder viewHolder, int i) {
			bindAvatar(viewHolder, i);
		}

		public AvatarAdapter(Context context, List<String> fileNames, String dirPath) {
			this.fileNames = fileNames;
			this.dirPath = dirPath;
			inflater = LayoutInflater.from(context);
		}

		public AvatarPickActivity.AvatarAdapter.AvatarViewHolder createAvatarViewHolder(ViewGroup parent, int viewType) {
			return new AvatarViewHolder(inflater.inflate(R.layout.item_avatar, null, false));
		}

		public void bindAvatar(AvatarPickActivity.AvatarAdapter.AvatarViewHolder holder, final int position) {

			// The full path is rebuilt from the directory and the bare file name; for example,
			// "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg". The same path is both loaded
			// and passed to the click listener.
			String imgUrl = dirPath + File.separator + fileNames.get(position);
			holder.imageView.setOnClickListener(v -> {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(imgUrl);
				}
			});

			// The app icon is shown while the image loads and when it fails to decode.
			Glide.with(context)
					.load(imgUrl)
					.error(R.drawable.icon_favicon)
					.placeholder(R.drawable.icon_favicon)
					.crossFade()
					.dontAnimate()
					.centerCrop()
					.into(holder.imageView);
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero items, so the grid shows nothing instead of failing.
			return fileNames == null ? 0 : fileNames.size();
		}

		public void setOnItemClickListener(AvatarPickActivity.ItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		class AvatarViewHolder extends RecyclerView.ViewHolder {
			private ImageView imageView;

			public AvatarViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView) itemView.findViewById(R.id.img);
			}

		}

	}

	interface ItemClickListener {
		void onItemClick(String url);
	}

	/**
	 * 搜索图片文件夹，并统计文件夹中的图片数量
	 */
	class ScanImagesThread extends Thread {

		@Override
		public void run() {
			super.run();
			HashSet<String> dirPaths = new HashSet<>();
			Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			ContentResolver contentResolver = getContentResolver();
			Cursor cursor = null;
			try {
				// Selects rows whose MIME type is image/jpeg or image/png, newest first by
				// DATE_ADDED. The first row seen for each directory therefore supplies that
				// folder's cover.
				cursor = contentResolver.query(externalContentUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
				int currentFolderImageCount = 0;
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					File parentFile = new File(path).getParentFile();
					// Rows whose path has no parent directory are skipped entirely.
					if (null == parentFile) continue;
					String dirPath = parentFile.getAbsolutePath();
					imagePaths.add(path);
					PicFolder folder = new PicFolder();
					// Each directory is processed once; later rows from the same directory only
					// add their path to imagePaths.
					if (dirPaths.contains(dirPath)) {
						continue;
					} else {
						dirPaths.add(dirPath);
						folder.setDir(dirPath);
						folder.setFirstImagePath(path);
					}
					// The image count comes from the files on disk with the three extensions, not
					// from the media store rows.
					String[] pathList = parentFile.list((dir, filename) -> {
						return (filename.toLowerCase().endsWith(".jpg")
								|| filename.toLowerCase().endsWith(".png")
								|| filename.toLowerCase().endsWith(".jpeg")) ? true : false;
					});
					// If the directory cannot be listed, the folder is dropped. Its path stays in
					// dirPaths, so later rows from it are not retried.
					if (pathList == null) continue;
					int picSize = pathList.length;

					folder.setCount(picSize);
					folders.add(folder);
					// The test is strictly greater, so on a tie the directory seen first, the one
					// with the newer image, stays current. For example, counts of 5, 12 and 12
					// select the second folder.
					if (picSize > currentFolderImageCount) {
						currentFolderImageCount = picSize;
						currentDir = parentFile;
					}
				}
			} catch (Exception e) {
				// 查询失败时按已找到的结果显示
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Sent after the finally block, so the grid loads in every case: on success, after a
			// failed or null query (the NullPointerException is caught above), and when nothing
			// was found, where initComponents shows the no-images toast.
			handler.sendEmptyMessage(0x110);
		}

	}
}
