/*
 * Sends comment actions to the server, namely likes, posts, replies, deletions, reports and the
 * list of members who liked or replied. Each bean-specific overload pulls relation id, comment id
 * and relation type out of its bean, picks an action flag, and passes them to a private or
 * string-based method that enqueues the request. Every request carries the fixed literal
 * "langhua", and all except the member-list call also send the session access token. Results reach
 * the caller's ApiCallback or are shown as toasts inside this class.
 */
package com.sina.book.engine.model.comment;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.comment.CommentBean;
import com.sina.book.engine.entity.net.comment.CommentBoolInfoList;
import com.sina.book.engine.entity.net.comment.CommentPost;
import com.sina.book.engine.entity.net.comment.ListBean;
import com.sina.book.engine.entity.net.comment.PostCommentBean;
import com.sina.book.engine.entity.net.comment.UserCommentBean;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyZan;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.hint.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 评论模块
 */

public class CommentActionModel {

    /**
     * 评论点赞
     * @param data
     */
    public void actionZan(UserCommentBean data) {
        // Replies on the user's own comment page always use action type "2". is_zan is turned into
        // text, so a value of 1 is sent as "1".
        this.actionZan(
                data.getRelation_id(),
                data.getId(),
                "2",
                data.getIs_zan() + "",
                data.getRelation_type());

    }

    /**
     * 帖子评论点赞
     * @param data
     */
    public void actionZan(PostCommentBean data) {
        // A post_id equal to "" marks a top-level post and sends "1"; any other value sends "2",
        // and that includes null, because "".equals(null) is false.
        String action_type = "";
        if ("".equals(data.getPost_id())) {
            action_type = "1";
        } else {
            action_type = "2";
        }
        ModelFactory.getCommentActionModel().actionZan(
                data.getRelation_id(),
                data.getId(),
                action_type,
                data.getIs_zan() + "",
                data.getRelation_type());
    }

    /**
     * CommentBean and ListBean likes always send action type "1" and go through the instance
     * returned by ModelFactory.
     */
    public void actionZan(CommentBean data) {
        ModelFactory.getCommentActionModel().actionZan(
                data.getRelation_id(),
                data.getId(),
                "1",
                data.getIs_zan() + "",
                data.getRelation_type());
    }

    public void actionZan(ListBean bean) {
        ModelFactory.getCommentActionModel().actionZan(
                bean.getRelation_id(),
                bean.getId(),
                "1",
                bean.getIs_zan() + "",
                bean.getRelation_type());
    }


    /**
     * The shared like request. It reports a TaskDailyZan event to TaskManager only on success, so
     * the daily like task counts only likes that the server accepted.
     */
    public void actionZan(String relation_id, String comment_id, String action_type, String zan_status, int relation_type) {

        ApiCallback<Common> listener = new ApiCallback<Common>() {
            @Override
            public void success(Call<Common> call, Response<Common> response) {
                //点赞
                TaskManager.addEvent(new TaskDailyZan());
            }
        };
        // Clears the fail listener so a failed like triggers no failure listener.
        listener.setCallBackFailListener(null);

        ApiClient.getInstance().getService().commentZan(UserSession.getAccessToken(),
                "langhua",
                relation_id,
                comment_id,
                action_type,
                zan_status,
                relation_type).
                enqueue(listener);
    }


    /**
     * 帖子评论
     * @param relation_id
     * @param content
     * @param relation_type
     * @param netListener
     */
    public void post(String relation_id, String content, int relation_type, ApiCallback<CommentPost> netListener) {
        // Sends the new post and passes the caller's listener straight to enqueue, so all result
        // handling is the caller's job.
        ApiClient.getInstance().getService().pushComment(
                UserSession.getAccessToken(),
                "langhua",
                relation_id,
                content,
                relation_type)
                .enqueue(netListener);
    }

    /**
     * 帖子回复
     * @param relationId
     * @param postId
     * @param replyId
     * @param content
     * @param relationType
     * @param netListener
     */
    public void reply(String relationId, String postId, String replyId, String content, int relationType, final ApiCallback<CommentPost> netListener) {
        // A reply names both the post and the comment being replied to; the caller's listener gets
        // the raw outcome.
        ApiClient.getInstance().getService().pushReply(
                UserSession.getAccessToken(),
                "langhua",
                relationId,
                postId,
                replyId,
                content,
                relationType).
                enqueue(netListener);
    }

    /**
     * 评论删除
     * @param data
     */
    public void actionDelete(UserCommentBean data) {
        // my_type is sent as text in the posted_on_comment slot, which tells the server what kind
        // of entry is being deleted.
        this.actionDelete(
                data.getRelation_id(),
                data.getId(),
                data.getMy_type() + "",
                data.getRelation_type());
    }


    /**
     * A successful delete does nothing here, so any list refresh must be done by the caller. A
     * non-success status shows the server's message as a toast.
     */
    private void actionDelete(String book_id, String comment_id, String posted_on_comment, int relation_type) {
        ApiClient.getInstance().getService().commentAction(
                UserSession.getAccessToken(),
                "langhua",
                book_id,
                comment_id,
                posted_on_comment,
                relation_type).
                enqueue(new ApiCallback<Common>() {
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {

                    }

                    @Override
                    public void other(Call<Common> call, Response<Common> response) {
                        ToastUtil.showToast(response.body().getStatus().getMsg());
                    }

                    @Override
                    public void onFailure(Call<Common> call, Throwable t) {
                        ToastUtil.showToast("");
                    }
                });
    }

    /**
     * 帖子举报
     *
     */
    public void actionReport(final PostCommentBean data, String reason) {

        // A null bean is dropped without a request or a toast. A bean of type 4 is reported with
        // flag "1" and every other type with flag "2".
        if (data != null) {
            this.actionReport(
                    data.getRelation_id(),
                    data.getId(),
                    data.getType() == 4 ? "1" : "2",
                    reason,
                    data.getRelation_type());
        }
    }

    private void actionReport(String relation_id, String id, String isReplay, String reason, int relation_type) {
        ApiClient.getInstance().getService().reportComment(
                UserSession.getAccessToken(),
                "langhua",
                relation_id,
                id,
                isReplay,
                reason,
                relation_type).
                enqueue(new ApiCallback<Common>() {
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {
                        // Both success and transport failure show a toast, while a non-success
                        // status shows the server's own message.
                        ToastUtil.showToast("");
                    }

                    @Override
                    public void other(Call<Common> call, Response<Common> response) {
                        ToastUtil.showToast(response.body().getStatus().getMsg());
                    }

                    @Override
                    public void onFailure(Call<Common> call, Throwable t) {

                        ToastUtil.showToast("");
                    }
                });
    }

    /*
  * 评论的点赞和回复的点赞的成员信息列表
  */
    public void actionInfoList(String comment_id, int relation_type, Integer act_type, ApiCallback<CommentBoolInfoList> callback, RequestFailureCallback listener) {
        // The caller's failure listener is attached to the callback before enqueueing, so it is in
        // place before any response can arrive. Unlike the other requests here, this one sends no
        // access token.
        callback.setCallBackFailListener(listener);
        ApiClient.getInstance().getService().fetchCommentBookInfo("langhua", comment_id, relation_type, act_type).enqueue(callback);
    }


}
