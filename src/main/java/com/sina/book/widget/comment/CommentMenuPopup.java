/*
 * Menu popup for a comment. Its layout and animation depend on the subclass's isCommentMode():
 * true gives the comment menu layout with the menu animation, and false gives the report layout
 * with the bottom popup animation. Either layout must contain layout_menu_ware, because initViews
 * sets its click handler without a null check. That click goes only to onWareClick.
 */
package com.sina.book.widget.comment;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sina.book.R;
import com.sina.book.widget.popup.BasePopupWindow;

public abstract class CommentMenuPopup extends BasePopupWindow {

    LinearLayout layoutWare;

    public CommentMenuPopup(Context context, ViewGroup anchor) {
        super(context, anchor);
    }

    @Override
    protected void initViews() {

        layoutWare = (LinearLayout) contentView.findViewById(R.id.layout_menu_ware);
        layoutWare.setOnClickListener(view -> onWareClick());

    }

    protected abstract void onWareClick();

    @Override
    protected int getLayoutId() {
        return isCommentMode() ? R.layout.popup_comment_menu : R.layout.popup_comment_report;
    }

    /**
     * Read separately by getLayoutId and getAnimationStyle, so each call decides its own result.
     */
    protected abstract boolean isCommentMode();

    @Override
    protected int getAnimationStyle() {
        return isCommentMode() ? R.style.popup_menu_animation : R.style.bottom_popupwindow;
    }

    @Override
    public int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }


}
