/*
 * Gathers book-detail actions: fetching the detail and its related lists, plus static share, read
 * and add-to-shelf handlers. Each static handler takes a BookDetail.DataBean and does nothing when
 * it is null. Reading checks BookRepository to tell ReadActivity whether the book is on the shelf.
 * Adding fetches BookInfo and passes it to BookInfoModel.saveToBookSelf.
 */
package com.sina.book.engine.model.bookdetail;

import android.content.Context;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.book.BookDetail;
import com.sina.book.engine.entity.net.book.BookDetailRelationBean;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.share.ShareActivity;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 书籍详情
 */
public class BookDetailModel {

    public void getBookDetailDate(String bookId, ApiCallback<BookDetail> callback) {
        ApiClient.getInstance().getService().fetchBookDetail(bookId, UserSession.getAccessToken()).enqueue(callback);
    }

    /**
     * 作者的其他作品、同类推荐与同类排行
     */
    public void getBookDetailRelationDate(String bookId, ApiCallback<BookDetailRelationBean> callback) {
        // Unlike the detail request, this one carries no access token.
        ApiClient.getInstance().getService().fetchBookRelation(bookId).enqueue(callback);
    }

    public static void share(Context context, BookDetail.DataBean book) {
        if (book == null) {
            return;
        }
        ShareActivity.start(context, book.getBook_id(), null, book.getIntro(), book.getBook_name());
    }

    /**
     * 打开阅读页；不在书架上的书由阅读页拉取书籍信息
     */
    public static void clickRead(Context context, BookDetail.DataBean book) {
        if (book == null) {
            return;
        }
        // The book counts as on the shelf when BookRepository finds it by id; the flag is passed
        // as startReader's last argument.
        boolean inShelf = BookRepository.getBookById(book.getBook_id()) != null;
        ReadActivity.startReader(context, book.getBook_id(), null, book.getBook_name(), null, inShelf);
    }

    /**
     * 加入书架：拉取书籍信息后保存。已开始加入时返回 true
     */
    public static boolean clickAdd(Context context, BookDetail.DataBean book) {
        // A null book or no network returns false without any request.
        if (book == null || !NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }
        // The save happens later in the response callback, so true only means the fetch was
        // queued, not that the book is saved. The anonymous callback holds context until the
        // response arrives.
        ModelFactory.getBookInfoModel().getBookInfo(book.getBook_id(), new ApiCallback<BookInfo>() {
            @Override
            public void success(Call<BookInfo> call, Response<BookInfo> response) {
                ModelFactory.getBookInfoModel().saveToBookSelf(context, response.body());
            }
        });
        return true;
    }
}
