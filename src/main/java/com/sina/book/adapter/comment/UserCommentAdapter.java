/*
 * Renders the signed-in user's own comments and replies, and manages deleting them. convert fills
 * the common part (avatar, name, relative time, text, tags, like toggle), then picks a layout.
 * When my_type is "1", the row shows a book card (relation_type 1) or an excerpt card
 * (relation_type 3), and tapping it opens that target. Any other my_type shows the quoted text
 * being replied to. Deleting, reporting, an empty list and a list getting short are handed to
 * subclass callbacks. removeComment and setComments both re-sort data with
 * UserCommentBean::compare before redrawing.
 */
package com.sina.book.adapter.comment;

import android.content.Context;
import android.view.View;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.UserCommentBean;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.digest.DigestDetailActivity;
import com.sina.book.ui.activity.user.comment.CommentDetailActivity;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.TimeUtils;

import java.util.Collections;
import java.util.List;

/**
 * 我的 : 评论列表
 */

public abstract class UserCommentAdapter extends RcQuickAdapter<UserCommentBean> {

    private Context context;

    public UserCommentAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    @Override
    protected void convert(BaseRcAdapterHelper helper, final UserCommentBean bean) {
        if (bean != null) {
            // user_info must be non-null for every bean; the avatar, name and quoted-reply lines
            // all dereference it.
            ImageLoader.loadFavicon(context, bean.getUser_info().getAvatar(), helper.getImageView(R.id.iv_cover));
            helper.getTextView(R.id.tv_name).setText(bean.getUser_info().getUser_name());
            // create_at is turned into a string before TimeUtils formats it as a relative time.
            helper.getTextView(R.id.tv_timestamps).setText(TimeUtils.formatRelativeTime("" + bean.getCreate_at()));

            // 回复内容
            helper.getTextView(R.id.tv_content).setText(bean.getContent());

            // 置顶和最热 - 热门板块
            helper.getTextView(R.id.tv_tag_top).setVisibility(bean.getIs_top() == 1 ? View.VISIBLE : View.GONE);
            helper.getTextView(R.id.tv_tag_god).setVisibility(bean.getIs_hot() == 1 ? View.VISIBLE : View.GONE);

            // 点赞
            helper.getTextView(R.id.tv_mark).setText(bean.getZan() + "");
            helper.getImageView(R.id.iv_mark).setImageLevel(bean.getIs_zan());

            // Same local toggle as the like button elsewhere: is_zan 1 becomes 2 with zan minus
            // one, any other value becomes 1 with zan plus one, and the request is sent after the
            // views change.
            helper.getView(R.id.layout_mark).setOnClickListener(v -> {
                boolean isZan = bean.getIs_zan() == 1;
                bean.setZan(isZan ? bean.getZan() - 1 : bean.getZan() + 1);
                bean.setIs_zan(isZan ? 2 : 1);
                helper.getImageView(R.id.iv_mark).setImageLevel(bean.getIs_zan());
                helper.getTextView(R.id.tv_mark).setText(bean.getZan() + "");
                ModelFactory.getCommentActionModel().actionZan(bean);
            });

            // "1".equals avoids a null dereference when my_type is missing; a null value falls
            // into the reply branch.
            if ("1".equals(bean.getMy_type())) {
                // 评论回复书籍
                if (1 == bean.getRelation_type()) {
                    // 书评数
                    helper.getTextView(R.id.tv_reply).setText("" + bean.getNum());
                    // 书籍评论
                    helper.getView(R.id.layout_reply).setVisibility(View.VISIBLE);
                    // Book comment: the book card is shown, and the quoted-reply text and the
                    // excerpt card are hidden.
                    helper.getTextView(R.id.tv_comment_reply).setVisibility(View.GONE);
                    helper.getView(R.id.layout_comment_reply).setVisibility(View.VISIBLE);
                    helper.getView(R.id.layout_comment_reply_digest).setVisibility(View.GONE);
                    // book_info must be present when relation_type is 1, since cover, name,
                    // category and author are read from it.
                    ImageLoader.loadFavicon(context, bean.getBook_info().getCover(), helper.getImageView(R.id.iv_book_cover));
                    helper.getTextView(R.id.tv_reply_title).setText(bean.getBook_info().getBook_name());
                    // The subtitle reads "category|作者：author".
                    helper.getTextView(R.id.tv_reply_subtitle).setText(bean.getBook_info().getCate_name() + "|作者：" + bean.getBook_info().getAuthor());

                    helper.getView(R.id.layout_book).setOnClickListener(v -> BookDetailActivity.startBookDetail(context, bean.getRelation_id()));

                } else if (3 == bean.getRelation_type()) {
                    // 摘录
                    helper.getTextView(R.id.tv_reply).setText("" + bean.getNum());
                    helper.getView(R.id.layout_reply).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.tv_comment_reply).setVisibility(View.GONE);
                    // Excerpt comment: the book card is hidden and the excerpt card is shown
                    // instead; excerpt_info must be non-null here.
                    helper.getView(R.id.layout_comment_reply).setVisibility(View.GONE);
                    helper.getView(R.id.layout_comment_reply_digest).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImageWithPlaceholder(context, bean.getExcerpt_info().getCover(),
                            R.drawable.icon_digest_fail, helper.getImageView(R.id.im_reply_digest));
                    ((EllipsizingTextView) helper.getTextView(R.id.tv_comment_reply_digest)).setMaxLines(2); // 最大显示2行
                    helper.getTextView(R.id.tv_comment_reply_digest).setText(bean.getExcerpt_info().getTitle());

                    // Reuses layout_book as the tap target, but opens the excerpt detail keyed by
                    // relation_id.
                    helper.getView(R.id.layout_book).setOnClickListener(v -> DigestDetailActivity.start(context, bean.getRelation_id()));
                }

            } else {
                // 当前评论是回复 回复无评论书籍 因此书评数和书籍预防(图)、摘录预防(图)隐藏
                helper.getView(R.id.layout_reply).setVisibility(View.GONE);
                // Only the quoted "name:content" line is visible for replies.
                helper.getTextView(R.id.tv_comment_reply).setVisibility(View.VISIBLE);
                helper.getView(R.id.layout_comment_reply).setVisibility(View.GONE);
                helper.getView(R.id.layout_comment_reply_digest).setVisibility(View.GONE);

                // A reply to another reply quotes that earlier reply; otherwise it quotes the
                // original post, and pub_post must then be non-null.
                if (bean.getPrev_reply() != null) {
                    helper.getTextView(R.id.tv_comment_reply).setText(bean.getPrev_reply().getUser_info().getUser_name() + ":" + bean.getPrev_reply().getContent());
                } else {
                    helper.getTextView(R.id.tv_comment_reply).setText(bean.getPub_post().getUser_info().getUser_name() + ":" + bean.getPub_post().getContent());
                }
            }

            // 点击评论详情
            helper.getItemView().setOnClickListener(v -> openCommentDetail(bean));
            //删除我的留言
            helper.getImageView(R.id.iv_detele).setOnClickListener(v -> onDeleteClick(bean));
            //举报我的留言
            helper.getImageView(R.id.iv_warn).setOnClickListener(v -> onWarnClick());
            // The warning icon is shown only when is_down equals "1"; any other value, null
            // included, hides it.
            if ("1".equals(bean.getIs_down())) {
                //已下架的条目显示警示图标
                helper.getImageView(R.id.iv_warn).setVisibility(View.VISIBLE);
            } else {
                helper.getImageView(R.id.iv_warn).setVisibility(View.GONE);

            }
        }
    }


    /**
     * 删除留言并刷新页面
     * 为列表做自动刷新
     * 为空页面做状态切换
     *
     * @param bean 要删除操作的留言
     */
    public void removeComment(UserCommentBean bean) {
        // The row is removed locally before the delete request is sent, so the list changes even
        // if the request fails.
        data.remove(bean);
        ModelFactory.getCommentActionModel().actionDelete(bean);
        // Fires only when exactly 3 rows remain after removal: going from 4 to 3 calls
        // onFewItemsLeft, but going from 3 to 2 does not.
        if (data.size() == 3) {
            // 刷新列表
            onFewItemsLeft();
        }
        // Removing the last row reports an empty list with showNone true and isNetworkError false.
        if (data.size() == 0) {
            // 刷新空页面
            onListEmpty(true, false);
        }
        // Sorting after removal keeps the order the same as setComments produces.
        Collections.sort(data, UserCommentBean::compare);
        notifyDataSetChanged();
    }

    /**
     * refresh replaces the contents; otherwise the page is appended to the existing rows.
     */
    public void setComments(boolean refresh, boolean isNetwork, List<UserCommentBean> list) {
        if (refresh) {
            data.clear();
        }
        data.addAll(list);
        // onListEmpty runs only when the incoming page is empty; showNone is true only if no rows
        // are left at all. For example, an empty load-more with 10 rows already shown passes
        // false.
        if (list.size() == 0) {
            onListEmpty(data.size() == 0, isNetwork);
        }
        // Every page is merged and re-sorted as a whole, so appended rows may land anywhere in the
        // list.
        Collections.sort(data, UserCommentBean::compare);
        notifyDataSetChanged();
    }

    /**
     * 移动到评论详情
     */
    protected void openCommentDetail(UserCommentBean bean) {
        // The comment's own id and post_id switch places depending on my_type: for "1" the id
        // comes first, and for a reply the post_id comes first; the trailing 2 is fixed in both.
        if ("1".equals(bean.getMy_type())) {
            CommentDetailActivity.start(context, bean.getRelation_id(), bean.getId(), bean.getPost_id(), 2, bean.getRelation_type());
        } else {
            CommentDetailActivity.start(context, bean.getRelation_id(), bean.getPost_id(), bean.getId(), 2, bean.getRelation_type());
        }
    }


    /**
     * Receives whether the whole list is empty and whether the empty state comes from a network
     * load.
     */
    protected abstract void onListEmpty(boolean showNone, boolean isNetworkError);

    protected abstract void onWarnClick();

    protected abstract void onFewItemsLeft();

    protected abstract void onDeleteClick(UserCommentBean bean);

}
