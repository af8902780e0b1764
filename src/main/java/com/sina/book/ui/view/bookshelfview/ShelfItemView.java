/*
 * Renders one shelf cell: an add placeholder when the book is null, otherwise a cover with an
 * update mark, pin icon, edit check and reading progress line. A cover tap opens the reader, first
 * fetching and storing the chapter list when none is cached, or toggles selection in edit mode; a
 * long press is forwarded to the listener outside edit mode. Progress comes from lastReadSnum,
 * falling back to a chapter lookup whose result is written back to the database. The host context
 * is cast to BookstoreActivity or Activity in handlers.
 */
package com.sina.book.ui.view.bookshelfview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.engine.entity.net.ChapterList;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Response;

public class ShelfItemView extends FrameLayout {
    private Context context;
    /**
     * Receives a book cell's tap, long press and selection events; set by the owning slot view.
     */
    private ItemActionListener itemListener;
    /**
     * Called by the placeholder when toBookstore is false.
     */
    private EmptyViewListener emptyViewListener;
    private boolean selected = false;
    /**
     * Picks the placeholder image and tap action; defaults to true until bindEmptyState sets it.
     */
    private boolean toBookstore = true;
    ImageView coverView;  //书籍
    TextView markView; //更新角标
    ImageView topIcon; //右上角置顶相应
    ImageView checkView; //编辑模式的圈圈
    TextView progressView; //阅读进度

    public interface EmptyViewListener {
        void onEmptyClick();
    }

    public interface ItemActionListener {
        void onItemLongClick();

        void onItemSelectToggle();

        void onItemClick();
    }

    public void setEmiptViewListener(EmptyViewListener listener) {
        this.emptyViewListener = listener;
    }

    public void setDelected(boolean delected) {
        selected = delected;
    }

    public void setListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

    public ShelfItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.item_shelf_book, this);
        coverView = (ImageView) root.findViewById(R.id.iv_shelf_cover);
        markView = (TextView) root.findViewById(R.id.tv_shelf_mark);
        topIcon = (ImageView) root.findViewById(R.id.iv_shelf_top_item);
        checkView = (ImageView) root.findViewById(R.id.iv_shelf_check);
        progressView = (TextView) root.findViewById(R.id.tv_read_progress);
    }

    public void bindEmptyState(boolean toBookstore, boolean isEdit) {
        // Must be stored before binding, because bindBookDetails reads it for both the image and
        // the tap action.
        this.toBookstore = toBookstore;
        bindBook(null, isEdit, false);
    }

    public void bindBook(DbBook dates, boolean isEdit, boolean isSelected) {
        // Always shows the progress line.
        bindBookDetails(dates, isEdit, isSelected, true);
    }

    public void bindBookDetails(DbBook dates, boolean isEdit, boolean isSelected, boolean isReadProgress) {
        if (dates == null) {//加号
            checkView.setVisibility(GONE);
            markView.setVisibility(GONE);
            // In edit mode the placeholder cover is gone, so no image is loaded and no tap handler
            // is set.
            coverView.setVisibility(isEdit ? GONE : VISIBLE);
            topIcon.setVisibility(GONE);
            progressView.setVisibility(GONE);
            if (!isEdit) {
                ImageLoader.getInstance().loadResourceImage(context,
                        toBookstore ? R.drawable.mainempty : R.drawable.group_empty, coverView);
                coverView.setOnClickListener(v -> {
                    if (toBookstore) { //加号添加书籍
                        ((BookstoreActivity) context).getViewPager().setCurrentItem(1);
                    } else { //添加分组
                        if (emptyViewListener != null) {
                            emptyViewListener.onEmptyClick();
                        }
                    }
                    if (itemListener != null) {
                        itemListener.onItemClick();
                    }
                });
            }
        } else {
            //markView
            String count = (dates.getUpdatedChapterNum() + "");
            // The update count goes through a string to a long; any non-zero value shows the mark.
            long result = TextUtils.isEmpty(count) ? 0 : Long.valueOf(count);
            // Value 0 loads the cover through ImageLoader and may show the update mark; any other
            // value shows the fixed image_localbook drawable with no mark.
            if (dates.getIsOnlineBook() == 0) {
                if (result != 0) { //有更新章节时显示角标
                    markView.setVisibility(VISIBLE);
                } else {
                    markView.setVisibility(INVISIBLE);
                }
                coverView.setVisibility(VISIBLE);
                ImageLoader.loadBookCover(context, dates, coverView);
            } else {
                markView.setVisibility(View.GONE);
                coverView.setVisibility(VISIBLE);
                coverView.setImageResource(R.drawable.image_localbook);
            }
            //bookview
            coverView.setOnClickListener(v -> {
                if (!isEdit) {
                    // A book id of "-1" marks a file-based book; it opens from getFilePath only if
                    // that file exists.
                    if ("-1".equals(dates.getBookId())) {
                        if (new File(dates.getFilePath()).exists()) {
                            ReadActivity.startReaderWithTitle(context, dates.getBookId(), dates.getTitle(), dates.getFilePath(), true);
                        } else {
                            ToastUtil.showToast((Activity) context, "本地书籍丢失，难道是万恶的清除软件把它带走了吗？");
                        }
                    } else {
                        List<Chapter> chapterList = BookRepository.getChapters(dates.getBookId());
                        // With no cached chapters the reader is not opened on this tap; chapters
                        // are fetched and saved, and the user taps again afterwards.
                        if (chapterList == null || chapterList.size() == 0) {
                            ToastUtil.showToast((Activity) context, "正在准备章节，请稍后");
                            final String bid = dates.getBookId();
                            //获取章节列表
                            ModelFactory.getChapterListModel().getChapterListData(bid, new ApiCallback<ChapterList>() {
                                @Override
                                public void success(Call<ChapterList> call, Response<ChapterList> response) {
                                    // The database work runs on BackgroundExecutor rather than in
                                    // the network callback.
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        List<Chapter> chapters = response.body().getChapters();
                                        for (int i = 0; i < chapters.size(); i++) {
                                            // Each chapter is tagged with the book id so it is
                                            // stored under this book.
                                            chapters.get(i).setBook_id(bid);
                                            chapters.get(i).setTag(bid);
                                        }
                                        //保存到数据库
                                        BookRepository.saveChapterInfos(chapters);
                                        // Num and UpdatedChapterNum both become the fetched count
                                        // and IsUpdateList becomes "0"; 120 chapters writes "120",
                                        // "120", "0".
                                        BookRepository.updateBookFieldsByBookId(
                                                new Property[]{
                                                        DbBookDao.Properties.Num,
                                                        DbBookDao.Properties.UpdatedChapterNum,
                                                        DbBookDao.Properties.IsUpdateList
                                                },
                                                new String[]{
                                                        chapters.size() + "",
                                                        chapters.size() + "",
                                                        "0"
                                                }, bid);
                                        // Posted only after the chapters and counts are saved.
                                        EventBus.getDefault().post(new EventBusEvent(1));
                                    });
                                }
                            });
                        } else {
                            ReadActivity.startReaderWithTitle(context, dates.getBookId(), dates.getTitle(), dates.getFilePath(), true);
                        }
                    }
                    // Sent on every tap outside edit mode, even when the file is missing or
                    // chapters are still loading.
                    if (itemListener != null) {
                        itemListener.onItemClick();
                    }
                } else {
                    if (itemListener != null) {
                        // In edit mode a tap only toggles selection; the owner flips the flag and
                        // rebinds.
                        itemListener.onItemSelectToggle();
                    }
                }
            });

            progressView.setVisibility(isReadProgress ? VISIBLE : GONE);
            //获取阅读进度
            int progress = dates.getLastReadSnum();
            String bookNum = dates.getNum();
            // When no progress is stored but a read chapter id other than "-1" exists, its s_num
            // is looked up; the key is the file path for "-1" books, else the book id.
            if (progress == 0 && !dates.getOnlineReadChapterId().equals("-1")) {
                String book_id;
                if ("-1".equals(dates.getBookId())) {
                    book_id = dates.getFilePath();
                } else {
                    book_id = dates.getBookId();
                }
                Chapter unique = BookRepository.getChapterByCId(book_id, dates.getOnlineReadChapterId());
                if (unique != null) {
                    progress = unique.getS_num();
                    if ("-1".equals(dates.getBookId())) {
                        // Writing the found number back lets later binds skip this lookup; the
                        // read and write run on the binding thread.
                        BookRepository.updateBookFieldsByFilePath(
                                new Property[]{DbBookDao.Properties.LastReadSnum},
                                new String[]{progress + ""}, book_id);
                    } else {
                        BookRepository.updateBookFieldsByBookId(
                                new Property[]{DbBookDao.Properties.LastReadSnum},
                                new String[]{progress + ""}, book_id);
                    }
                }
            }
            // Progress 5 with num "120" shows "阅读进度：5章/120章"; a null or "0" num drops the total.
            if (bookNum != null && !bookNum.equals("0")) {
                progressView.setText("阅读进度：" + progress + "章/" + bookNum + "章");
            } else {
                progressView.setText("阅读进度：" + progress + "章");
            }
            // Forwarded only outside edit mode, but true is returned in both cases so a long press
            // never also counts as a tap.
            coverView.setOnLongClickListener(v -> {
                if (!isEdit) {
                    if (itemListener != null) {
                        itemListener.onItemLongClick();
                    }
                }
                return true;
            });
            // Same pin rule as the group label: hidden when addTopTime is null or -1.
            topIcon.setVisibility(dates.getAddTopTime() == null
                    || dates.getAddTopTime() == -1 ?
                    GONE : VISIBLE);
            // The check image is always updated, but it is visible only in edit mode.
            checkView.setImageResource(isSelected ?
                    R.drawable.bookshelf_select_yes :
                    R.drawable.bookshelf_select_no);
            if (isEdit) {
                checkView.setVisibility(VISIBLE);
            } else {
                checkView.setVisibility(GONE);
            }
        }
    }
}
