/*
 * Renders a comment list for an excerpt and keeps it sorted. Only rows of view type 3 are bound:
 * author info, top and hot tags, text, reply count and a like toggle. The like toggle updates the
 * bean and views at once, then sends the action to the comment action model. updateList merges the
 * current rows with a new batch, sorts them with CommentBean::compare, and adds a placeholder bean
 * of type 4 when nothing is left. Subclasses supply getCurrentUid, which decides whether the
 * author may delete a comment.
 */
package com.sina.book.adapter.comment;

import android.content.Context;
import android.view.View;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.CommentBean;
import com.sina.book.engine.entity.net.comment.CommentDigestBean;
import com.sina.book.engine.entity.net.comment.UserInfoBean;
import com.sina.book.ui.activity.user.comment.CommentDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 摘录 ：评论列表
 */

public abstract class DigestCommentAdapter extends RcQuickAdapter<CommentDigestBean> {
    /**
     * Static, so this reference is shared by every instance of the adapter; updateList reassigns
     * it to the current data list on each call.
     */
    private static List<CommentDigestBean> previousList = new ArrayList<>();
    /**
     * Static scratch buffer shared by all instances; updateList clears and refills it on every
     * call, so its contents only matter during that call.
     */
    private static List<CommentDigestBean> mergedList = new ArrayList<>();
    private Context context;

    protected DigestCommentAdapter(Context context, MultiItemTypeSupport<CommentDigestBean> typeSupport) {
        super(context, typeSupport);
        this.context = context;
    }

    @Override
    protected void convert(BaseRcAdapterHelper helper, final CommentDigestBean bean) {
        if (bean != null) {
            switch (helper.getItemViewType()) {
                // Only type 3 is bound here; any other type, including the type 4 placeholder
                // added by updateList, keeps its inflated layout unchanged.
                case 3:
                    // 头像和用户信息
                    boolean canDelete = bean.getUser_info().getUid().equals(getCurrentUid()) && !bean.getUser_info().getUid().equals("");
                    // canDelete is true only when the author's uid equals getCurrentUid() and is
                    // not empty; getUid() must not return null, or equals throws.
                    UserInfoBean.setView(helper.getView(R.id.layout_userinfo), bean.getUser_info(), "" + bean.getCreate_at(), canDelete);

                    // 置顶和最热
                    helper.getTextView(R.id.tv_tag_top).setVisibility(bean.getIs_top() == 1 ? View.VISIBLE : View.GONE);
                    helper.getTextView(R.id.tv_tag_god).setVisibility(bean.getIs_hot() == 1 ? View.VISIBLE : View.GONE);

                    // 评论内容
                    helper.getTextView(R.id.tv_content).setText(bean.getContent());

                    // 评论数
                    helper.getTextView(R.id.tv_reply).setText("" + bean.getNum());

                    // 点赞
                    helper.getTextView(R.id.tv_mark).setText(bean.getZan() + "");
                    // The image level mirrors is_zan, which the click handler below switches
                    // between 1 (liked) and 2 (not liked).
                    helper.getImageView(R.id.iv_mark).setImageLevel(bean.getIs_zan());

                    // Toggles locally before the request: with zan 5 and is_zan 1, a tap gives zan
                    // 4 and is_zan 2; tapping again gives 5 and 1. Both views are redrawn before
                    // actionZan is called.
                    helper.getView(R.id.layout_mark).setOnClickListener(v -> {
                        boolean isZan = bean.getIs_zan() == 1;
                        bean.setZan(isZan ? bean.getZan() - 1 : bean.getZan() + 1);
                        bean.setIs_zan(isZan ? 2 : 1);
                        helper.getImageView(R.id.iv_mark).setImageLevel(bean.getIs_zan());
                        helper.getTextView(R.id.tv_mark).setText(bean.getZan() + "");
                        ModelFactory.getCommentActionModel().actionZan(bean);
                    });

                    // 点击评论详情
                    helper.getItemView().setOnClickListener(v -> openCommentDetail(bean));
                    break;
            }
        }
    }

    /**
     * With refresh set, the list is cleared first, so only the new batch remains; otherwise the
     * batch is merged with the rows already shown.
     */
    public void updateList(boolean refresh, List<CommentDigestBean> list) {
        if (refresh) {
            clear();
        }
        // previousList points at data itself, so its rows must be copied into mergedList before
        // data.clear() below; reversing the steps would lose the old rows.
        previousList = data;
        mergedList.clear();
        mergedList.addAll(previousList);
        mergedList.addAll(list);

        Collections.sort(mergedList, CommentBean::compare);
        data.clear();
        data.addAll(mergedList);

        // An empty result gets one anonymous bean whose getType returns 4, so data is never empty
        // after this call.
        if (data.size() == 0) {
            data.add(new CommentDigestBean() {
                @Override
                public int getType() {
                    return 4;
                }
            });
        }
        notifyDataSetChanged();
    }

    protected void openCommentDetail(CommentDigestBean bean) {
        // Passes the excerpt's relation id and this comment's id, with an empty string and 1 as
        // fixed arguments.
        CommentDetailActivity.start(context, bean.getRelation_id(), bean.getId(), "", 1, bean.getRelation_type());
    }

    public abstract String getCurrentUid();
}
