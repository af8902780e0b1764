/*
 * Thin layer between book-list screens and the API service: each fetch method reads the access
 * token from the session and enqueues one call whose result goes straight to the caller's
 * callback. sendBooklist builds a comma-joined id string and picks create or modify.
 * collectBooklist reports its outcome through an event instead of a callback. Static helpers fill
 * a view from book-list info and convert shelf books or search results into list entries.
 */
package com.sina.book.engine.model.Booklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.eventbusbean.booklist.EBBooklistCollectEvent;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.booklist.BooklistDetail;
import com.sina.book.engine.entity.net.booklist.BooklistInfo;
import com.sina.book.engine.entity.net.booklist.BooklistMine;
import com.sina.book.engine.entity.net.booklist.BooklistMyCollect;
import com.sina.book.engine.entity.net.booklist.BooklistStore;
import com.sina.book.engine.entity.net.booklist.SingleBookInfo;
import com.sina.book.engine.entity.search.net.SearchResult;
import com.sina.book.utils.user.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 书单
 */
public class BooklistModel {

    /**
     * 书单广场
     *
     * @param channelType 频道
     * @param sortType    排序方式
     */
    public void getBooklistStore(String channelType, String sortType, int page, ApiCallback<BooklistStore> callback) {
        // Runs asynchronously: the callback fires later, so callers must not expect data when this
        // returns. The token is read at call time, so a login change made before the call is
        // picked up.
        ApiClient.getInstance().getService().fetchBooklistStore(UserSession.getAccessToken(), channelType, sortType, page).enqueue(callback);
    }

    /**
     * 我创建的书单
     */
    public void getMyBooklist(int page, ApiCallback<BooklistMine> callback) {
        ApiClient.getInstance().getService().fetchMyBooklists(UserSession.getAccessToken(), page).enqueue(callback);
    }

    /**
     * 我收藏的书单
     */
    public void getMyCollect(int page, ApiCallback<BooklistMyCollect> callback) {
        ApiClient.getInstance().getService().fetchMyBooklistCollect(UserSession.getAccessToken(), page).enqueue(callback);
    }

    /**
     * 书单详情
     */
    public void getBooklistDetail(String danId, String actionType, int page, ApiCallback<BooklistDetail> callback) {
        ApiClient.getInstance().getService().fetchBooklistDetail(UserSession.getAccessToken(), danId, actionType, page).enqueue(callback);
    }

    /**
     * 发布书单：没有书单id时创建，否则修改
     */
    public void sendBooklist(String danId, String title, String intro, List<SingleBookInfo> books, ApiCallback<Common> callback) {
        // Example: ids a, b and c become "a,b,c". A comma is added only when something is already
        // present, so there is no leading or trailing comma. An empty list gives an empty string,
        // and a null list throws.
        StringBuilder bids = new StringBuilder();
        for (SingleBookInfo book : books) {
            if (bids.length() > 0) {
                bids.append(",");
            }
            bids.append(book.getBook_id());
        }
        // TextUtils.isEmpty treats null and "" alike, so both create a new list; any other id
        // edits that existing list.
        if (TextUtils.isEmpty(danId)) {
            ApiClient.getInstance().getService().pushBooklist(UserSession.getAccessToken(), title, intro, bids.toString()).enqueue(callback);
        } else {
            ApiClient.getInstance().getService().modifyBooklist(UserSession.getAccessToken(), danId, title, intro, bids.toString()).enqueue(callback);
        }
    }

    /**
     * 收藏或取消收藏书单，结果以 EBBooklistCollectEvent 发出
     *
     * @param likeType "1" 收藏，"2" 取消
     */
    public void collectBooklist(String danId, String likeType) {
        // All three outcomes post an event carrying the same likeType and id, so subscribers can
        // match the result to its request. Only success sets the flag true.
        ApiClient.getInstance().getService().likeBooklist(UserSession.getAccessToken(), danId, likeType)
                .enqueue(new ApiCallback<Common>() {
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {
                        EventBus.getDefault().post(new EBBooklistCollectEvent(true, likeType, danId));
                    }

                    @Override
                    public void other(Call<Common> call, Response<Common> response) {
                        EventBus.getDefault().post(new EBBooklistCollectEvent(false, likeType, danId));
                    }

                    @Override
                    public void onFailure(Call<Common> call, Throwable t) {
                        // super.onFailure runs first, so the base callback's failure handling
                        // still happens before the event is posted.
                        super.onFailure(call, t);
                        EventBus.getDefault().post(new EBBooklistCollectEvent(false, likeType, danId));
                    }
                });
    }

    /**
     * 把书单信息填进列表项或详情页头部
     *
     * @param page 所在页面
     */
    public static void booklistInfo2Holder(Context context, String page, BooklistInfo info, View view) {
        // Returns quietly on null info or view. Otherwise the view must contain all three
        // TextViews, because a missing one makes findViewById return null and the setText call
        // throws.
        if (info == null || view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(info.getIntro());
        ((TextView) view.findViewById(R.id.tv_like_num)).setText(String.valueOf(info.getLike_num()));
    }

    /**
     * 书架上的书转成书单中的书
     */
    public static SingleBookInfo transFromBook(Book book) {
        // Copies only the id, title, author and cover, so the category stays unset, unlike in
        // transFromSearchResult.
        SingleBookInfo info = new SingleBookInfo();
        info.setBook_id(book.getBook_id());
        info.setShort_name(book.getTitle());
        info.setAuthor_name(book.getAuthor());
        info.setCover(book.getImg());
        return info;
    }

    /**
     * 搜索结果转成书单中的书
     */
    public static SingleBookInfo transFromSearchResult(SearchResult.DataBean result) {
        // Same mapping as transFromBook, with the image becoming the cover, plus the category
        // name.
        SingleBookInfo info = new SingleBookInfo();
        info.setBook_id(result.getBook_id());
        info.setShort_name(result.getTitle());
        info.setAuthor_name(result.getAuthor());
        info.setCover(result.getImg());
        info.setCate_name(result.getCate_name());
        return info;
    }
}
