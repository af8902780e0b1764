/*
 * Read-side comment requests: book comment lists, the user's comments, friend and hot comment
 * trails, community detail, reply threads, and the user's received likes and replies. Each list
 * method passes the session access token, the fixed literal "langhua" and the caller's cursor
 * string to the shared ApiClient service, then enqueues the caller's callback. getCommentCount
 * differs: it handles its own response, saves the new like and reply counts for the current uid in
 * BookRepository, and broadcasts an EBCommentEvent on EventBus.
 */
package com.sina.book.engine.model.comment;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.eventbusbean.EBCommentEvent;
import com.sina.book.engine.entity.net.comment.BookCommentList;
import com.sina.book.engine.entity.net.comment.CommentCommunityBean;
import com.sina.book.engine.entity.net.comment.CommentFriends;
import com.sina.book.engine.entity.net.comment.CommentFriendsHot;
import com.sina.book.engine.entity.net.comment.CommentNewCount;
import com.sina.book.engine.entity.net.comment.CommentReplyList;
import com.sina.book.engine.entity.net.comment.CommentReplyMy;
import com.sina.book.engine.entity.net.comment.CommentZanMy;
import com.sina.book.engine.entity.net.comment.UserCommentList;
import com.sina.book.utils.user.UserSession;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class NetCommentModel {

    /*
    * 书评——获取评论列表
    * */
    public void getBookCommentList(String relation_id, String lastPostId, int relation_type, ApiCallback<BookCommentList> callback) {
        ApiClient.getInstance().getService().fetchBookComments(UserSession.getAccessToken(), "langhua", relation_id, relation_type, lastPostId).enqueue(callback);
    }

    /*
    * 获取我的评论
    */
    public void getUserCommentList(String lastMyId, ApiCallback<UserCommentList> callback) {
        ApiClient.getInstance().getService().fetchUserComments(UserSession.getAccessToken(), "langhua", lastMyId).enqueue(callback);
    }

    /*
    * 书评——获取进入书评的足迹列表
    */
    public void getCommentFriendsList(String bookIds, ApiCallback<CommentFriends> callback) {
        ApiClient.getInstance().getService().fetchFriendComments(UserSession.getAccessToken(), "langhua", bookIds).enqueue(callback);
    }

    /*
* 书评——获取热门足迹列表
*/
    public void getCommentFriendsHotList(ApiCallback<CommentFriendsHot> callback) {
        // Clearing the fail listener means a failed hot-list request triggers no failure listener;
        // the callback's own hooks still run.
        callback.setCallBackFailListener(null);
        // The gender filter is sent as 1 when UserSession reports a male user and 2 otherwise.
        ApiClient.getInstance().getService().fetchCommentFriendsHot(UserSession.getAccessToken(), "langhua", UserSession.isMale() ? 1 : 2).enqueue(callback);
    }

    /*
    * 获取评论详情信息
    */
    public void getCommunityCommentInfo(String communityId, String communityType, String lastPostId, String sortOrder, ApiCallback<CommentCommunityBean> callback) {
        ApiClient.getInstance().getService().fetchCommentCommunity(UserSession.getAccessToken(), "langhua", communityId, communityType, lastPostId, sortOrder).enqueue(callback);
    }

    /*
    * 获取评论回复列表
    */
    public void getCommentReplyList(String book_id, String comment_id, String reply_comment_id, String lastReplyId, int relation_type, ApiCallback<CommentReplyList> callback) {
        ApiClient.getInstance().getService().fetchCommentReplies(UserSession.getAccessToken(), "langhua", book_id, comment_id, reply_comment_id, lastReplyId, relation_type).enqueue(callback);
    }

    /**
     * 获取加赞信息列表
     */
    public void getCommentZanMy(String lastTime, ApiCallback<CommentZanMy> callback) {
        ApiClient.getInstance().getService().fetchMyZans(UserSession.getAccessToken(), "langhua", lastTime).enqueue(callback);
    }

    /**
     * 获取加回复信息列表
     */
    public void getCommentReplyMy(String lastReplyId, ApiCallback<CommentReplyMy> callback) {
        ApiClient.getInstance().getService().fetchMyReplies(UserSession.getAccessToken(), "langhua", lastReplyId).enqueue(callback);
    }

    public void getCommentCount() {
        // The request is skipped entirely unless the user is logged in, and in that case no
        // EBCommentEvent is posted either.
        if (BaseApp.checkLoginState(false)) {
            ApiClient.getInstance().getService().fetchNewCommentCount(UserSession.getAccessToken(), "langhua").enqueue(new ApiCallback<CommentNewCount>() {
                @Override
                public void success(Call<CommentNewCount> call, Response<CommentNewCount> response) {
                    try {

                        // Stores the counts of likes and replies for the current uid. Any
                        // exception, such as a null body or data, is swallowed, so the stored
                        // counts simply stay as they were.
                        BookRepository.updateUserCommentCounts(UserSession.getUid(), response.body().getData().getMy_zan(), response.body().getData().getMy_reply());

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<CommentNewCount> call, Throwable t) {
                    // Routes a transport failure into mustRun, so subscribers still receive
                    // EBCommentEvent when the count request fails.
                    mustRun(call);
                }

                @Override
                public void mustRun(Call<CommentNewCount> call) {
                    super.mustRun(call);
                    // Subscribers are notified after the counts have been saved on success, so
                    // they can read the new values from BookRepository.
                    EventBus.getDefault().post(new EBCommentEvent());
                }
            });
        }
    }
}
