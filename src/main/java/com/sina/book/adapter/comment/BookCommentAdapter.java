/*
 * Base class for comment lists that mix section headers (view type 2) with comment rows (view type
 * 1). Subclasses supply the current user id, the hot and new counts and the empty-state UI.
 * updateComments and addComment merge incoming comments with the ones already shown, sort them
 * with CommentBean.compare and redraw. Tapping like on a row updates the item and its views at
 * once, then sends the action through the comment action model. The two merge lists are static, so
 * every instance of every subclass shares them.
 */
package com.sina.book.adapter.comment;

import android.content.Context;
import android.view.View;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.CommentBean;
import com.sina.book.engine.entity.net.comment.UserInfoBean;
import com.sina.book.ui.activity.user.comment.CommentDetailActivity;
import com.sina.book.utils.common.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BookCommentAdapter extends RcQuickAdapter<CommentBean> {
    /**
     * After a merge this points at the adapter's own data list, not at a copy.
     */
    private static List<CommentBean> previousList = new ArrayList<>();//之前的评论数据
    private static List<CommentBean> mergedList = new ArrayList<>();//将多个评论列表合并起来
    /**
     * Kept so that openDetail can start the detail screen.
     */
    private Context context2;

    protected BookCommentAdapter(Context context, MultiItemTypeSupport<CommentBean> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
        context2 = context;
    }

    public abstract String getCurrentUserId();

    protected abstract void setEmptyState(boolean isEmpty, boolean rvNoMore);

    public abstract int getHotCount();

    public abstract int getNewCount();

    @Override
    protected void convert(BaseRcAdapterHelper holder, CommentBean item) {
        if (item != null) {
            if (holder.getItemViewType() == 2) {
                Logger.error("!!!!!!!", item.toString());
                // A header whose item has is_top 1 heads the hot section, and any other header
                // heads the new section. A header is hidden when its section count is 0.
                if (item.getIs_top() == 1) {
                    holder.getTextView(R.id.tv_title).setText("热门评论");
                    holder.getTextView(R.id.tv_count).setText("(" + getHotCount() + ")");
                    if (getHotCount() != 0) {
                        holder.getItemView().setVisibility(View.VISIBLE);
                    } else {
                        holder.getItemView().setVisibility(View.GONE);
                    }
                } else {
                    holder.getTextView(R.id.tv_title).setText("新鲜评论");
                    holder.getTextView(R.id.tv_count).setText("(" + getNewCount() + ")");
                    if (getNewCount() != 0) {

                        holder.getItemView().setVisibility(View.VISIBLE);
                    } else {
                        holder.getItemView().setVisibility(View.GONE);
                    }
                }
            } else if (holder.getItemViewType() == 1) {
                // The owner flag is true only when the author's uid matches getCurrentUserId and
                // is not empty, so an empty uid never marks a comment as the user's own.
                UserInfoBean.setView(
                        holder.getView(R.id.layout_userinfo),
                        item.getUser_info(),
                        item.getCreate_at() + "",
                        item.getUser_info().getUid().equals(getCurrentUserId()) && !item.getUser_info().getUid().equals("")
                );
                holder.getTextView(R.id.tv_tag_top).setVisibility(item.getIs_top() == 1 ? View.VISIBLE : View.GONE);
                holder.getTextView(R.id.tv_tag_god).setVisibility(item.getIs_hot() == 1 ? View.VISIBLE : View.GONE);
                holder.getTextView(R.id.tv_content).setText(item.getContent());
                holder.getTextView(R.id.tv_reply).setText(item.getNum() + "");
                holder.getTextView(R.id.tv_mark).setText(item.getZan() + "");
                // The like icon's drawable level follows is_zan.
                holder.getImageView(R.id.iv_mark).setImageLevel(item.getIs_zan());
                //点赞
                holder.getView(R.id.layout_mark).setOnClickListener(view -> {
                    // is_zan 1 means the comment is liked, so a tap removes the like: zan 5
                    // becomes 4 and is_zan becomes 2. Any other value adds a like: zan 5 becomes 6
                    // and is_zan becomes 1. The views change before the request is sent.
                    boolean flag = item.getIs_zan() == 1;


                    //插入点赞数
                    item.setZan(flag ? item.getZan() - 1 : item.getZan() + 1);
                    item.setIs_zan(flag ? 2 : 1);
                    holder.getImageView(R.id.iv_mark).setImageLevel(item.getIs_zan());
                    holder.getTextView(R.id.tv_mark).setText(item.getZan() + "");


                    // The request carries the item with its count and flag already updated.
                    ModelFactory.getCommentActionModel().actionZan(item);
                });
                //整行点击响应
                holder.getItemView().setOnClickListener(v -> openDetail(item));
            }
        }
    }

    public void updateComments(boolean noDb, boolean rvNoMore, List<CommentBean> commentBeanList) {
        // With noDb the comments already shown are dropped first, so the result is only the new
        // list, sorted.
        if (noDb) {
            clear();
        }
        // previousList now refers to data itself, so mergedList must be filled before data.clear()
        // below empties that list.
        previousList = data;//是老数据
        mergedList.clear();
        mergedList.addAll(previousList);
        mergedList.addAll(commentBeanList);//这个是新数据的数据源
        // The comparator alone decides where headers and comments land, whatever order the old and
        // new items arrived in.
        Collections.sort(mergedList, CommentBean::compare);
        data.clear();
        data.addAll(mergedList);
        // Emptiness is checked after the merge, so a page with no new items still counts as
        // non-empty if older comments remain.
        setEmptyState(data.size() == 0, rvNoMore);//设置数据为空的时候的界面
        notifyDataSetChanged();
    }

    public void addComment(boolean noDb, CommentBean commentBean) {
        if (noDb) {
            clear();
        }
        previousList = data;//是老数据
        mergedList.clear();
        mergedList.addAll(previousList);
        mergedList.add(commentBean);//这个是新数据的数据源
        Collections.sort(mergedList, CommentBean::compare);
        data.clear();
        data.addAll(mergedList);
        // Adding one comment always leaves the list non-empty, so the empty state is turned off
        // and rvNoMore is passed as false.
        setEmptyState(false, false);//设置数据为空的时候的界面
        notifyDataSetChanged();
    }

    protected void openDetail(CommentBean item) {
        CommentDetailActivity.start(context2, item.getRelation_id(), item.getId(), "", 1, item.getRelation_type());
    }

}
