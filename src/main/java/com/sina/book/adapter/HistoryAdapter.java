/*
 * Shows the reading-history list. Each HistoryBook row holds either a Book still stored locally or
 * a DeleteBook snapshot of a book that is no longer stored, and onBindViewHolder picks the branch
 * by whether getBook() is null. Stored books get a disabled "已加书架" button, and tapping the row
 * opens the reader. Snapshot rows get an active "加入书架" button that re-adds the book, and tapping
 * the row restores the book and opens it. Both snapshot actions choose the resume chapter in one
 * of three ways: a remote book-info lookup, the chapter id kept in the snapshot, or the first
 * entry of a freshly fetched chapter list (fetchChaptersAndOpen). Shelf changes post
 * EventBusEvent(1).
 */
package com.sina.book.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.BookinfoFromH5;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.custom.DeleteBook;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.ChapterList;
import com.sina.book.engine.entity.user.HistoryBook;
import com.sina.book.engine.model.BookModel;
import com.sina.book.engine.model.ChapterModel;
import com.sina.book.engine.model.SaveBookModel;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.user.HistoryActivity;
import com.sina.book.ui.view.AppToast;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 阅读历史adapter
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the parent in each onCreateViewHolder and reused by bind-time listeners, so a
     * holder must be created before any bind. It is cast to Activity for toasts and runOnUiThread,
     * so the list has to be hosted in an Activity context.
     */
    private Context context;

    /**
     * Starts empty so getItemCount returns 0 before setHistoryBooks is called.
     */
    private List<HistoryBook> historyBooks = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every inflation; all holders share the latest parent context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_history, parent, false);
        return new HistoryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exactly one of book and deleteBook is expected per entry: the else branch dereferences
        // deleteBook without a check, so an entry with both null cannot be bound.
        final Book book = historyBooks.get(position).getBook();
        final DeleteBook deleteBook = historyBooks.get(position).getDeleteBook();
        // Local-book rows set the add button to a grey, unselected "already on shelf" state and
        // clear its click listener. Clearing matters because a recycled holder may still carry the
        // listener a DeleteBook row installed.
        if (book != null) {
            ((HistoryItemHolder) holder).cover.setCoverAndStatus(book.getImg(), "0");
            ((HistoryItemHolder) holder).title.setText(book.getTitle());

            // A chapter id that is null, empty or "-1" means no saved reading position, so the
            // label falls back to the book's first stored chapter. If either lookup returns null,
            // the label is left empty.
            if (book.getOnlineReadChapterId() != null && !book.getOnlineReadChapterId().isEmpty() && !"-1".equals(book.getOnlineReadChapterId())) {
                Chapter chapter = BookRepository.getChapterByCId(book.getBook_id(), book.getOnlineReadChapterId());
                if (chapter != null) {
                    ((HistoryItemHolder) holder).chapter.setText("读到：" + chapter.getTitle());
                } else {
                    ((HistoryItemHolder) holder).chapter.setText("");
                }
            } else {
                Chapter chapter = BookRepository.getFirstChapter(book.getBook_id());
                if (chapter != null) {
                    ((HistoryItemHolder) holder).chapter.setText("读到：" + chapter.getTitle());
                } else {
                    ((HistoryItemHolder) holder).chapter.setText("");
                }
            }
            ((HistoryItemHolder) holder).time.setText(TimeUtils.formatTime(book.getLastreadtime(), "yyyy-MM-dd HH:mm:ss"));

            ((HistoryItemHolder) holder).addButton.setTextColor(Color.parseColor("#999999"));
            ((HistoryItemHolder) holder).addButton.setSelected(false);
            ((HistoryItemHolder) holder).addButton.setText("已加书架");
            ((HistoryItemHolder) holder).addButton.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            ((HistoryItemHolder) holder).addButton.setOnClickListener(null);

            ((HistoryItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chapter count of 0 means no chapter list is known locally, so the tap only
                    // fetches and stores it. The reader is not opened afterwards, and the user has
                    // to tap again once the book reports chapters.
                    if (book.getChapter_num() == 0) {
                        ToastUtil.showToast((Activity) context, "正在准备章节，请稍后");
                        final String bookId = book.getBook_id();
                        ModelFactory.getChapterListModel().getChapterListData(bookId, new ApiCallback<ChapterList>() {
                            @Override
                            public void success(Call<ChapterList> call, Response<ChapterList> response) {
                                // The response is processed on BackgroundExecutor so the database
                                // writes run off the main thread.
                                BackgroundExecutor.getInstance().execute(() -> {
                                    List<Chapter> chapters = response.body().getChapters();
                                    // Every fetched chapter is stamped with the book id, both as
                                    // book_id and as tag, before saving.
                                    for (int i = 0; i < chapters.size(); i++) {
                                        chapters.get(i).setBook_id(bookId);
                                        chapters.get(i).setTag(bookId);
                                    }
                                    BookRepository.saveChapterInfos(chapters);
                                    // Property and value arrays match by position. For example,
                                    // 120 fetched chapters write "120" to Num, "120" to
                                    // UpdatedChapterNum and "0" to IsUpdateList.
                                    BookRepository.updateBookFieldsByBookId(new Property[]{
                                                    DbBookDao.Properties.Num,
                                                    DbBookDao.Properties.UpdatedChapterNum,
                                                    DbBookDao.Properties.IsUpdateList

                                            }, new String[]{
                                                    chapters.size() + "",
                                                    chapters.size() + "",
                                                    "0"

                                            },
                                            bookId);
                                    // Posted after the writes, so subscribers that reload from the
                                    // database see the new counts.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEvent(1));

                                });
                            }
                        });
                    } else {
                        // The book already has chapters, so the reader opens directly with the
                        // stored file path.
                        ReadActivity.startReaderWithTitle(context, book.getBook_id(), book.getTitle(), book.getFilePath(), true);
                    }
                }
            });
        } else {
            ((HistoryItemHolder) holder).cover.setCoverAndStatus(deleteBook.getCover(), "0");
            ((HistoryItemHolder) holder).title.setText(deleteBook.getTitle());

            // A snapshot row shows the chapter title saved in the DeleteBook; it does not look up
            // local chapters.
            if (deleteBook.getChapterTitle() != null && !deleteBook.getChapterTitle().isEmpty()) {
                ((HistoryItemHolder) holder).chapter.setText("读到：" + deleteBook.getChapterTitle());
            } else {
                ((HistoryItemHolder) holder).chapter.setText("");
            }

            ((HistoryItemHolder) holder).time.setText(TimeUtils.formatTime(deleteBook.getLastReadTime(), "yyyy-MM-dd HH:mm:ss"));

            ((HistoryItemHolder) holder).addButton.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            ((HistoryItemHolder) holder).addButton.setSelected(true);
            ((HistoryItemHolder) holder).addButton.setText("加入书架");
            ((HistoryItemHolder) holder).addButton.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));

            ((HistoryItemHolder) holder).addButton.setOnClickListener(v -> {

                        // Shelf membership is checked when the button is clicked, not when the row
                        // is bound. It decides whether the book record is written again, so an
                        // existing shelf entry is not saved a second time.
                        boolean onShelf;
                        if (BookRepository.getBookById(deleteBook.getBookId()) != null) {
                            onShelf = true;
                        } else {
                            onShelf = false;
                        }

                        // A sequence number of -1 marks the snapshot's chapter as unresolved, so
                        // full book info is fetched using the kept chapter id. A null sequence
                        // number skips this branch.
                        if (deleteBook.getChapterSnum() != null && deleteBook.getChapterSnum() == -1) {
                            // Copied into an effectively final local so the anonymous callback can
                            // capture it.
                            boolean finalOnShelf = onShelf;
                            ModelFactory.getBookInfoModel().getBookInfo(deleteBook.getBookId(), deleteBook.getChapterId(), new ApiCallback<BookInfo>() {

                                @Override
                                public void success(Call<BookInfo> call, Response<BookInfo> response) {
                                    BackgroundExecutor.getInstance().execute(() -> {
                                        // Converts the network books payload into the
                                        // BookinfoFromH5 form that the save helpers accept.
                                        BookinfoFromH5 bookinfo = ModelFactory.getBookInfoModel().getBookinfoForH5(response.body().getBooks());
                                        if (!finalOnShelf) {
                                            BookModel.saveBookByBookinfo(bookinfo);
                                        }
                                        // When the book info carries a chapter, that chapter
                                        // becomes the reading position. isVip "1" is stored as "Y"
                                        // and anything else as "N", OnlineReadChapterId is set,
                                        // and LastPage is reset to "0" so reading starts at the
                                        // top of that chapter.
                                        if (bookinfo.getChapters() != null) {
                                            ChapterModel.saveChapter(bookinfo.getBookId(), bookinfo.getChapters().getChapterId(), bookinfo.getChapters().getIsVip().equals("1") ? "Y" : "N",
                                                    bookinfo.getChapters().getTitle(), String.valueOf(bookinfo.getChapters().getS_num()));
                                            BookRepository.updateBookFieldsByBookId(new Property[]{
                                                            DbBookDao.Properties.OnlineReadChapterId,
                                                            DbBookDao.Properties.LastPage
                                                    }, new String[]{
                                                            bookinfo.getChapters().getChapterId(),
                                                            "0"
                                                    },
                                                    bookinfo.getBookId());
                                            // The same three add-to-shelf steps (forAddBook,
                                            // addOneBook, the "我读过" tracking event) appear in each
                                            // of the button's three paths.
                                            ModelFactory.getAddExceptionModel().forAddBook(bookinfo.getBookId(), bookinfo.getChapters().getChapterId());
                                            SaveBookModel.addOneBook(context);
                                            ActionLogger.getInstance().trackEventWithParams("add", "加书架",
                                                    new String[]{"page", "bid"},
                                                    new String[]{"我读过", deleteBook.getBookId()});

                                        } else {
                                            // The book info has no chapter, so the first chapter
                                            // of the list is used instead; openReader is false, so
                                            // this only adds the book to the shelf.
                                            fetchChaptersAndOpen(deleteBook, false, finalOnShelf);
                                        }

                                        // This block runs on the background executor, so the toast
                                        // is sent to the UI thread through runOnUiThread.
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEvent(1));
                                        ((Activity) context).runOnUiThread(() -> AppToast.showToast("加入成功", Toast.LENGTH_SHORT));
                                    });
                                }

                            });

                        } else if (deleteBook.getChapterId() != null && !deleteBook.getChapterId().isEmpty()) {
                            // The snapshot already names a chapter, so the book is restored from
                            // it synchronously without a network call.
                            if (!onShelf) {
                                BookModel.saveBookByDeleteBook(deleteBook);
                            }
                            ChapterModel.saveChapterByDeleteBook(deleteBook);
                            ModelFactory.getAddExceptionModel().forAddBook(deleteBook.getBookId(), deleteBook.getChapterId());
                            SaveBookModel.addOneBook(context);
                            ActionLogger.getInstance().trackEventWithParams("add", "加书架",
                                    new String[]{"page", "bid"},
                                    new String[]{"我读过", deleteBook.getBookId()});

                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEvent(1));

                            // This path stays on the click thread, so the toast is shown directly.
                            AppToast.showToast("加入成功", Toast.LENGTH_SHORT);
                        } else {
                            // No sequence marker and no chapter id: the first chapter is taken
                            // from a fetched chapter list.
                            fetchChaptersAndOpen(deleteBook, false, onShelf);
                        }
                    }
            );

            ((HistoryItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // Tapping a snapshot row follows the same three-way chapter choice as the add
                // button, but ends by opening the reader instead of doing the shelf bookkeeping.
                @Override
                public void onClick(View v) {
                    boolean onShelf;
                    if (BookRepository.getBookById(deleteBook.getBookId()) != null) {
                        onShelf = true;
                    } else {
                        onShelf = false;
                    }

                    if (deleteBook.getChapterSnum() != null && deleteBook.getChapterSnum() == -1) {
                        boolean finalOnShelf = onShelf;
                        ModelFactory.getBookInfoModel().getBookInfo(deleteBook.getBookId(), deleteBook.getChapterId(), new ApiCallback<BookInfo>() {

                            @Override
                            public void success(Call<BookInfo> call, Response<BookInfo> response) {
                                BackgroundExecutor.getInstance().execute(() -> {
                                    BookinfoFromH5 bookinfo = ModelFactory.getBookInfoModel().getBookinfoForH5(response.body().getBooks());

                                    // Unlike the add-button path, the book record is saved here
                                    // whether or not it is already on the shelf.
                                    BookModel.saveBookByBookinfo(bookinfo);
                                    if (bookinfo.getChapters() != null) {
                                        ChapterModel.saveChapter(bookinfo.getBookId(), bookinfo.getChapters().getChapterId(), bookinfo.getChapters().getIsVip().equals("1") ? "Y" : "N",
                                                bookinfo.getChapters().getTitle(), String.valueOf(bookinfo.getChapters().getS_num()));

                                        // The on-shelf flag is passed to the reader so it knows
                                        // whether the book was already on the shelf.
                                        ReadActivity.startReaderFromShelf(context, bookinfo.getBookId(), bookinfo.getChapters().getChapterId(), finalOnShelf);
                                    } else {
                                        // openReader is true, so the fallback opens the reader at
                                        // the first fetched chapter.
                                        fetchChaptersAndOpen(deleteBook, true, finalOnShelf);
                                    }
                                });
                            }

                        });
                    } else if (deleteBook.getChapterId() != null && !deleteBook.getChapterId().isEmpty()) {
                        if (!onShelf) {
                            BookModel.saveBookByDeleteBook(deleteBook);
                        }
                        ChapterModel.saveChapterByDeleteBook(deleteBook);

                        // Opens at the chapter id kept in the snapshot, which was just saved
                        // locally.
                        ReadActivity.startReaderFromShelf(context, deleteBook.getBookId(), deleteBook.getChapterId(), onShelf);
                    } else {
                        fetchChaptersAndOpen(deleteBook, true, onShelf);
                    }

                }
            });

        }
    }

    /**
     * Loads the chapter list and treats its first entry as the resume point, so the list must not
     * be empty. openReader true opens the reader there (used by row taps); false runs the
     * add-to-shelf steps (used by the add button). The book record is saved only when onShelf is
     * false.
     */
    private void fetchChaptersAndOpen(DeleteBook deleteBook, boolean openReader, boolean onShelf) {
        ToastUtil.showToast((Activity) context, "正在准备章节，请稍后");
        ModelFactory.getChapterListModel().getChapterListData(deleteBook.getBookId(), new ApiCallback<ChapterList>() {
            @Override
            public void success(Call<ChapterList> call, Response<ChapterList> response) {
                List<Chapter> chapters = response.body().getChapters();
                // The chapter fields are written into the DeleteBook held in historyBooks. A
                // rebind of this row then shows the new title, and a later click finds a chapter
                // id and takes the chapter-id branch, unless the new sequence number is -1.
                deleteBook.setChapterIsVip(chapters.get(0).getVip());
                deleteBook.setChapterId(chapters.get(0).getC_id());
                deleteBook.setChapterTitle(chapters.get(0).getTitle());
                deleteBook.setChapterSnum(chapters.get(0).getS_num());

                if (!onShelf) {
                    BookModel.saveBookByDeleteBook(deleteBook);
                }
                ChapterModel.saveChapterByDeleteBook(deleteBook);
                if (openReader) {
                    ReadActivity.startReaderFromShelf(context, deleteBook.getBookId(), deleteBook.getChapterId(), onShelf);
                } else {
                    ModelFactory.getAddExceptionModel().forAddBook(deleteBook.getBookId(), deleteBook.getChapterId());
                    SaveBookModel.addOneBook(context);
                    ActionLogger.getInstance().trackEventWithParams("add", "加书架",
                            new String[]{"page", "bid"},
                            new String[]{"我读过", deleteBook.getBookId()});
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusEvent(1));

                    AppToast.showToast("加入成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Keeps the caller's list reference without copying it and redraws every row.
     */
    public void setHistoryBooks(List<HistoryBook> historyBooks) {
        this.historyBooks = historyBooks;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is capped at HistoryActivity.maxHistoryCount. For example, 80 entries with a
        // cap of 50 show 50 rows, and entries beyond the cap are never bound.
        return historyBooks.size() > HistoryActivity.maxHistoryCount ? HistoryActivity.maxHistoryCount : historyBooks.size();
    }

    /**
     * Caches the views of item_history once per holder so binding avoids repeated findViewById
     * calls.
     */
    static class HistoryItemHolder extends RecyclerView.ViewHolder {

        BookAndShadowView cover;
        TextView title;
        TextView chapter;
        TextView time;
        Button addButton;

        HistoryItemHolder(View view) {
            super(view);
            cover = (BookAndShadowView) view.findViewById(R.id.image_history);
            title = (TextView) view.findViewById(R.id.tv_history_title);
            chapter = (TextView) view.findViewById(R.id.tv_history_chapter);
            time = (TextView) view.findViewById(R.id.tv_history_time);
            addButton = (Button) view.findViewById(R.id.bt_history_add);
        }

    }


}
