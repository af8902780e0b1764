/*
 * Base class for a comment detail list in which view type 3 is the "全部评论" header and every other
 * view type is a post or reply row. Subclasses supply the reply count, the page type, the book
 * info, the empty-state UI and the click, long-click and book-info actions. updateComments and
 * insertComment rebuild the list the same way: they put the incoming items ahead of the shown
 * ones, add the adapter's own commentBean once, drop the reply that opened this screen, sort with
 * PostCommentBean.compare and redraw. Items of type 4 are treated as the main post, and
 * getMainPost returns the first one.
 */
package com.sina.book.adapter.comment;

import android.content.Context;
import android.view.View;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.BookInfoBean;
import com.sina.book.engine.entity.net.comment.PostCommentBean;
import com.sina.book.engine.entity.net.comment.PrevReplyBean;
import com.sina.book.engine.entity.net.comment.UserInfoBean;
import com.sina.book.utils.common.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CommentDetailAdapter extends RcQuickAdapter<PostCommentBean> {
    /**
     * Created once per adapter and added to the list whenever the list holds more than one item.
     * PostCommentBean's equals decides whether it is already present.
     */
    private PostCommentBean commentBean = new PostCommentBean();
    private Context context3;
    /**
     * Id of the comment that was tapped to open this screen. A type 1 item with this id is removed
     * on each rebuild.
     */
    private String commentId="";//跳转过来的已点击的评论的ID

    public abstract void setEmptyState(boolean isEmpty, Boolean rvNoMore);

    protected abstract void onCommentLongClick(PostCommentBean item);

    protected abstract void onCommentClick(PostCommentBean item);

    protected abstract int getReplyCount();

    protected abstract int getPageType();

    public abstract void onBookInfoClick();

    protected abstract BookInfoBean getBookInfo();

    public CommentDetailAdapter(Context context, String commentId, MultiItemTypeSupport<PostCommentBean> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
        this.commentId=commentId;
        context3 = context;
    }

    /**
     * A scratch list shared by updateComments and insertComment, cleared at the start of each.
     */
    List<PostCommentBean> allComments = new ArrayList<>() ;

    @Override
    protected void convert(BaseRcAdapterHelper holder, PostCommentBean item) {
        if (item != null) {
            if (holder.getItemViewType() == 3) {
                holder.getTextView(R.id.tv_title).setText("全部评论");
                holder.getTextView(R.id.tv_count).setText("(" + getReplyCount() + ")");
            } else {
                if (holder.getItemViewType() != 3) {
                    UserInfoBean.setView(
                            holder.getView(R.id.layout_userinfo),
                            item.getUser_info(),
                            item.getCreate_at() + ""
                    );
                    // Book info is shown only on the main post (type 4), only when getPageType
                    // returns 2, and only if the subclass returns non-null book info.
                    if (getPageType() == 2 && item.getType() == 4 && getBookInfo() != null) {
                        holder.getView(R.id.layout_bookinfo).setVisibility(View.VISIBLE);
                        holder.getView(R.id.layout_bookinfo).setOnClickListener(view -> {
                            onBookInfoClick();
                        });

                        ImageLoader.loadFavicon(context3, getBookInfo().getCover(), holder.getImageView(R.id.iv_book_cover));
                        holder.getTextView(R.id.tv_reply_title).setText(getBookInfo().getBook_name());
                        // The subtitle joins the category and the author, as in
                        // "category|作者：author".
                        holder.getTextView(R.id.tv_reply_subtitle).setText(getBookInfo().getCate_name() + "|作者：" + getBookInfo().getAuthor());
                    } else {
                        holder.getView(R.id.layout_bookinfo).setVisibility(View.GONE);
                    }

                    // Rows other than the main post show a floor label when floor_id is non-empty,
                    // so floor_id "3" shows "3楼". The main post never shows one.
                    if (item.getType() != 4 && !"".equals(item.getFloor_id()) && item.getFloor_id() != null) {
                        holder.getTextView(R.id.tv_floor).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.tv_floor).setText(item.getFloor_id() + "楼");
                    } else {
                        holder.getTextView(R.id.tv_floor).setVisibility(View.GONE);
                    }
                    // A my_type of "2" is passed as the flag to setPrevReply.
                    PrevReplyBean.setPrevReply(holder.getTextView(R.id.tv_reply_content), item.getPrev_reply(), "2".equals(item.getMy_type()));
                    holder.getTextView(R.id.tv_tag_top).setVisibility(item.getIs_top() == 1 ? View.VISIBLE : View.GONE);
                    holder.getTextView(R.id.tv_tag_god).setVisibility(item.getIs_hot() == 1 ? View.VISIBLE : View.GONE);
                    holder.getTextView(R.id.tv_content).setText(item.getContent());


                    // Only the main post shows the reply layout, and it is filled from
                    // getReplyCount rather than from a per-item count.
                    if (item.getType() == 4) {
                        holder.getView(R.id.layout_reply).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.tv_reply).setText(getReplyCount() + "");
                    } else {
                        holder.getView(R.id.layout_reply).setVisibility(View.GONE);
                    }

                    holder.getTextView(R.id.tv_mark).setText(item.getZan() + "");
                    holder.getImageView(R.id.iv_mark).setImageLevel(item.getIs_zan());
                    //点赞
                    holder.getView(R.id.layout_mark).setOnClickListener(view -> {
                        // is_zan 1 means liked, so a tap sets zan from 5 to 4 and is_zan to 2.
                        // Otherwise zan goes from 5 to 6 and is_zan becomes 1. The views change
                        // before the request is sent.
                        boolean flag = item.getIs_zan() == 1;
                        //插入点赞数
                        item.setZan(flag ? item.getZan() - 1 : item.getZan() + 1);
                        item.setIs_zan(flag ? 2 : 1);
                        holder.getImageView(R.id.iv_mark).setImageLevel(item.getIs_zan());
                        holder.getTextView(R.id.tv_mark).setText(item.getZan() + "");
                        ModelFactory.getCommentActionModel().actionZan(item);
                    });
                    //整行长按响应
                    holder.getItemView().setOnLongClickListener(view -> {
                        // The long press goes to the subclass with the tapped item.
                        onCommentLongClick(item);
                        // Returning true consumes the long press, so no click is delivered on
                        // release and onCommentClick does not run.
                        return true;
                    });
                    //评论点击事件
                    holder.getItemView().setOnClickListener(view -> {
                        onCommentClick(item);
                    });
                }
            }
        }
    }

    public void updateComments(boolean noDb, boolean rvNoMore, List<PostCommentBean> commentBeans) {
        if (noDb) {
            // With noDb, data is emptied first, so only the incoming items remain.
            clear();
        }

        allComments.clear();
        allComments.addAll(commentBeans);
        // Incoming items go ahead of the shown ones. If both hold the opening reply, the loop
        // below removes the incoming copy.
        allComments.addAll(data);

        // A list of exactly one item counts as empty. With zero items neither branch runs, so
        // setEmptyState is not called.
        if (allComments.size() == 1) {
            setEmptyState(true, rvNoMore);
        }

        if (allComments.size() > 1) {
            if (!allComments.contains(commentBean)) {
                allComments.add(commentBean);
            }
            setEmptyState(false, rvNoMore);
        }
        //移除原来点击的评论
        for (PostCommentBean postComment : allComments) {
            //选取跟起初的评论id相同就删除
            if (commentId.equals(postComment.getId()) && postComment.getType()==1) {
                // Breaking right after remove stops the for-each before it reads the changed list
                // again. Without the break, that read would throw ConcurrentModificationException.
                // Only the first match is removed.
                allComments.remove(postComment);
                break;
            }
        }

        // The comparator sets the final order, including where commentBean is placed.
        Collections.sort(allComments, PostCommentBean::compare);
        data.clear();
        data.addAll(allComments);
        notifyDataSetChanged();
    }



    public void insertComment(PostCommentBean postCommentBean){
        allComments.clear();
        // Same rebuild as updateComments, but it starts from the single new reply and passes
        // rvNoMore as false.
        allComments.add(postCommentBean);
        allComments.addAll(data);

        if (allComments.size() == 1) {
            setEmptyState(true, false);
        }

        if (allComments.size() > 1) {
            if (!allComments.contains(commentBean)) {
                allComments.add(commentBean);
            }
            setEmptyState(false, false);
        }
        //移除原来点击的评论
        for (PostCommentBean postComment : allComments) {
            //选取跟起初的评论id相同就删除
            if (commentId.equals(postComment.getId()) && postComment.getType()==1) {
                allComments.remove(postComment);
                break;
            }
        }

        Collections.sort(allComments, PostCommentBean::compare);
        data.clear();
        data.addAll(allComments);
        notifyDataSetChanged();
    }

    /**
     * Returns the first item of type 4 in data, or null if there is none.
     */
    public PostCommentBean getMainPost() {
        for (PostCommentBean item : data) {
            if (item.getType() == 4) return item;
        }
        return null;
    }
}
