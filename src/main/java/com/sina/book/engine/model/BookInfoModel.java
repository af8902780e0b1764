/*
 * Fetches book details from the server and turns them into local book records or page data. The
 * getBookInfo overloads and updateBookInfo call fetchBookInfo with the session token and an
 * optional chapter id. getBook and getBookinfoForH5 copy fields from the response's BooksBean into
 * the Book or BookinfoFromH5 shapes. saveToBookSelf stores a book on the shelf on a background
 * thread and shows a toast with the result. The saveBookWithRead overloads store the book only if
 * the repository lacks it, save its first chapter, and then open ReadActivity when no reader is
 * open or BookstoreActivity otherwise.
 */
package com.sina.book.engine.model;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.BookinfoFromH5;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.view.AppToast;
import com.sina.book.utils.ActivityStack;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;

import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 小说信息
 */
public class BookInfoModel {


    /**
     * 通过书籍号，获取书籍信息
     * 
     * @param book_id 书籍ID
     */
    public void getBookInfo(String book_id, ApiCallback<BookInfo> callback) {
        // Passes an empty chapter id, unlike the three-argument overload below.
        ApiClient
                .getInstance()
                .getService()
                .fetchBookInfo(book_id, UserSession.getAccessToken(), "")
                .enqueue(callback);
    }


    public void updateBookInfo(String book_id) {
        // Without a network nothing happens and the stored book is left as it is.
        if (NetworkUtils.isNetworkAvailable(null)) {
            ApiClient
                    .getInstance()
                    .getService()
                    .fetchBookInfo(book_id, UserSession.getAccessToken(), "")
                    .enqueue(new ApiCallback<BookInfo>() {

                        @Override
                        public void success(Call<BookInfo> call,
                                        Response<BookInfo> response) {
                            // Only success is handled here; other outcomes fall to the ApiCallback
                            // defaults. The save runs on the background executor, off the callback
                            // thread.
                            BackgroundExecutor.getInstance().execute(() -> {
                                            BookRepository.saveBook(
                                                            getBook(response
                                                                            .body().getBooks()), false);
                                        });
                        }
                    });
        }
    }


    /**
     * 通过书籍号，获取书籍信息
     * 
     * @param book_id 书籍ID
     */
    public void getBookInfo(String book_id, String cid,
                    ApiCallback<BookInfo> callback) {
        ApiClient
                .getInstance()
                .getService()
                .fetchBookInfo(book_id, UserSession.getAccessToken(), cid)
                .enqueue(callback);
    }


    // 网络书籍信息转成数据库书籍信息
    public Book getBook(BookInfo.BooksBean bookInfo) {
        // Only these eight fields are copied; every other Book field keeps its default.
        Book book = new Book();
        book.setBook_id(bookInfo.getBookId());
        book.setPaytype(bookInfo.getPaytype());
        book.setIntro(bookInfo.getIntro());
        book.setTitle(bookInfo.getTitle());
        book.setImg(bookInfo.getImg());
        book.setAuthor(bookInfo.getAuthor());
        book.setChapter_num(bookInfo.getChapterNum());
        book.setOwner_name(bookInfo.getOwner_name());
        return book;
    }


    public BookinfoFromH5 getBookinfoForH5(BookInfo.BooksBean bookInfo) {
        BookinfoFromH5 bookinfoFromH5 = new BookinfoFromH5();
        bookinfoFromH5.setBookId(bookInfo.getBookId());
        bookinfoFromH5.setIntro(bookInfo.getIntro());
        bookinfoFromH5.setTitle(bookInfo.getTitle());
        bookinfoFromH5.setCover(bookInfo.getImg());
        bookinfoFromH5.setAuthorName(bookInfo.getAuthor());
        bookinfoFromH5.setChapterNum(bookInfo.getChapterNum());
        bookinfoFromH5.setChargeMode(bookInfo.getPaytype());
        bookinfoFromH5.setOwner_name(bookInfo.getOwner_name());
        // The chapter fields come from getChapter(), so the response must include a chapter for
        // this conversion to succeed.
        BookinfoFromH5.ChaptersBean chaptersBean = new BookinfoFromH5.ChaptersBean();
        chaptersBean.setTitle(bookInfo.getChapter().getChapter_name());
        chaptersBean.setChapterId(bookInfo.getChapter().getChapter_id());
        chaptersBean.setIsVip(bookInfo.getChapter().getIs_vip());
        chaptersBean.setS_num(bookInfo.getChapter().getS_num());
        bookinfoFromH5.setChapters(chaptersBean);
        return bookinfoFromH5;
    }


    /***
     * 是否限时免费（is_free == 1）
     **/
    public static boolean isLimitedExemption(BookInfo bookInfo) {
        // True only when is_free equals 1; any other value, such as 0, gives false. Both bookInfo
        // and getBooks() must be non-null.
        return bookInfo.getBooks().getIs_free() == 1 ? true : false;
    }


    /**
     * paytype 是否为 "2"
     **/
    public static boolean isPaytype2(BookInfo bookInfo) {
        // A null bookInfo gives false; otherwise the result is true only for a paytype of exactly
        // "2".
        return (bookInfo != null) ? "2".equals(bookInfo.getBooks().getPaytype()) : false;
    }


    /**
     * 保存到本地
     */
    public void saveToBookSelf(final Context context, final BookInfo bookInfo) {
        // Database writes run on the background executor, and toasts are posted back through
        // runOnUiThread, which requires context to be an Activity.
        BackgroundExecutor.getInstance().execute(() -> {
                        // Any exception thrown in the try shows the failure toast; steps already
                        // done before the exception are not undone.
                        try {
                            // Missing book data shows the failure toast and saves nothing.
                            if (bookInfo.getBooks() != null) {
                                Book book = ModelFactory.getBookInfoModel()
                                                .getBook(bookInfo.getBooks());
                                BookRepository.saveBook(book,
                                                false);
                                // Sets IsUpdateList to "-1" on the saved record, the same marker
                                // the saveBookWithRead overloads set for new books.
                                BookRepository.updateBookFieldsByBookId(
                                                new Property[] {DbBookDao.Properties.IsUpdateList},
                                                new String[] {"-1"},
                                                book.getBook_id());
                                // Order after the book record: the first chapter is saved,
                                // forAddBook counts the addition and may report it, then
                                // SaveBookModel increments the shelf count.
                                ChapterModel.saveFirstChapter(bookInfo.getBooks());
                                ModelFactory.getAddExceptionModel().forAddBook(
                                                bookInfo.getBooks().getBookId());
                                /** 将本地的电子书架计量+1 **/
                                SaveBookModel.addOneBook(context);

                                ((Activity) context)
                                                .runOnUiThread(() -> AppToast.showToast(
                                                                    context.getString(R.string.search_add_to_self_success),
                                                                    Toast.LENGTH_SHORT));

                            } else {
                                ((Activity) context)
                                                .runOnUiThread(() -> AppToast.showToast(
                                                            context.getString(
                                                                    R.string.search_add_to_self_failure),
                                                            Toast.LENGTH_SHORT));
                            }
                        } catch (Exception e) {
                            ((Activity) context)
                                            .runOnUiThread(() -> AppToast.showToast(
                                                    context.getString(
                                                                    R.string.search_add_to_self_failure),
                                                    Toast.LENGTH_SHORT));
                        }
                    });
    }



    /**
     * 保存到本地，并去阅读
     */
    public void saveBookWithRead(Context context, BookInfo bookInfo) {
        // Unlike saveToBookSelf, this runs entirely on the caller's thread, including the
        // repository reads and writes.
        if (bookInfo.getBooks() != null) {
            // isAddShelf records whether the book was already stored before this call and is
            // passed to whichever screen is started.
            boolean isAddShelf =
                            BookRepository.getBookById(bookInfo.getBooks().getBookId()) != null ? true : false;
            // An existing record is not overwritten; only the first chapter is saved again.
            if (!isAddShelf) {
                Book book = ModelFactory.getBookInfoModel().getBook(bookInfo.getBooks());
                BookRepository.saveBook(book, false);
                BookRepository.updateBookFieldsByBookId(
                                new Property[] {DbBookDao.Properties.IsUpdateList},
                                new String[] {"-1"},
                                book.getBook_id());
            }
            ChapterModel.saveFirstChapter(bookInfo.getBooks());
            // With no reader open, ReadActivity is started; otherwise the book is opened through
            // BookstoreActivity.
            if (ActivityStack.readActivityCount == 0) {
                ReadActivity.startReader(context, bookInfo.getBooks().getBookId(), null,
                                null, null, isAddShelf);
            } else {
                BookstoreActivity.startWithBook(context, bookInfo.getBooks().getBookId(),
                                null, null, null, isAddShelf);
            }
        } else {
            ((Activity) context)
                            .runOnUiThread(() -> AppToast.showToast(context.getString(
                                    R.string.search_read_free_book_failure),
                                                                    Toast.LENGTH_SHORT));
        }
    }


    /**
     * Behaves like the two-argument overload except for the chapter passed on: flag true passes
     * null, and flag false passes the response's chapter id, which requires getChapter() to be
     * non-null. For example, flag false with chapter id "123" opens "123".
     */
    public void saveBookWithRead(Context context, BookInfo bookInfo, boolean flag) {
        if (bookInfo.getBooks() != null) {
            boolean isAddShelf =
                            BookRepository.getBookById(bookInfo.getBooks().getBookId()) != null ? true : false;
            if (!isAddShelf) {
                Book book = ModelFactory.getBookInfoModel().getBook(bookInfo.getBooks());
                BookRepository.saveBook(book, false);
                BookRepository.updateBookFieldsByBookId(
                                new Property[] {DbBookDao.Properties.IsUpdateList},
                                new String[] {"-1"},
                                book.getBook_id());
            }
            ChapterModel.saveFirstChapter(bookInfo.getBooks());
            String cid = flag ? null : bookInfo.getBooks().getChapter().getChapter_id();
            if (ActivityStack.readActivityCount == 0) {
                ReadActivity.startReader(context, bookInfo.getBooks().getBookId(), cid,
                                null, null, isAddShelf);
            } else {
                BookstoreActivity.startWithBook(context, bookInfo.getBooks().getBookId(),
                                cid, null, null, isAddShelf);
            }
        } else {
            ((Activity) context)
                            .runOnUiThread(() -> AppToast.showToast(context.getString(
                                            R.string.search_read_free_book_failure),
                                                                    Toast.LENGTH_SHORT));
        }
    }


    /**
     * 保存到本地，并去阅读
     */
    public void saveBookWithRead(Context context, BookinfoFromH5 bookInfo) {
        // Uses the page data's book id for the same stored-or-not check as the other overloads.
        boolean isAddShelf =
                        BookRepository.getBookById(bookInfo.getBookId()) != null ? true : false;
        if (!isAddShelf) {
            BookModel.saveBookByBookinfo(bookInfo);
        }
        // The first chapter is saved from the page data whether or not the book record was just
        // created.
        ChapterModel.saveFirstChapterByBookinfo(bookInfo);
        if (bookInfo.getChapters() != null) {
            // An is_vip of "1" is saved as "Y" and any other value as "N"; getIsVip must not
            // return null.
            ChapterModel.saveChapter(bookInfo.getBookId(),
                            bookInfo.getChapters().getChapterId(),
                            bookInfo.getChapters().getIsVip().equals("1") ? "Y" : "N",
                            bookInfo.getChapters().getTitle(),
                            String.valueOf(bookInfo.getChapters().getS_num()));
        }
        // cid is null when flag is set or no chapter was given; otherwise it is the given
        // chapter's id.
        String cid = (bookInfo.isFlag() || bookInfo.getChapters() == null) ? null
                        : bookInfo.getChapters().getChapterId();
        if (ActivityStack.readActivityCount == 0) {
            ReadActivity.startReader(context, bookInfo.getBookId(), cid, null, null,
                            isAddShelf);
        } else {
            BookstoreActivity.startWithBook(context, bookInfo.getBookId(), cid, null, null,
                            isAddShelf);
        }
    }
}
