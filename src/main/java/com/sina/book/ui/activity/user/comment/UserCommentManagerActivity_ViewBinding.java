/*
 * Binds the comment home screen's title bar and its three labels into a UserCommentManagerActivity
 * by id; unbind clears those fields and the target again. No click handlers are set here, because
 * the activity attaches its own in initViews.
 */
package com.sina.book.ui.activity.user.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CommonLabel;

/**
 * 评论首页
 */
public class UserCommentManagerActivity_ViewBinding<T extends UserCommentManagerActivity> implements Unbinder {
  protected T target;

  public UserCommentManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a mismatched view type throws here and names the field, so the layout must
    // contain all seven views.
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    target.mTitlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'mTitlebarTvRight'", TextView.class);
    target.mLabelMyComment = Utils.findRequiredViewAsType(source, R.id.label_my_comment, "field 'mLabelMyComment'", CommonLabel.class);
    target.mLabelMyReply = Utils.findRequiredViewAsType(source, R.id.label_my_reply, "field 'mLabelMyReply'", CommonLabel.class);
    target.mLabelMyZan = Utils.findRequiredViewAsType(source, R.id.label_my_zan, "field 'mLabelMyZan'", CommonLabel.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlebarTvCenter = null;
    target.mTitlebarIvLeft = null;
    target.mTitlebarIvRight = null;
    target.mTitlebarTvRight = null;
    target.mLabelMyComment = null;
    target.mLabelMyReply = null;
    target.mLabelMyZan = null;

    this.target = null;
  }
}
