/*
 * The constructor inflates the subclass layout, wraps it in a focusable PopupWindow sized by
 * getPopupWidth and getPopupHeight, then calls initViews. These hooks run inside the base
 * constructor, before subclass field initializers, so they must not rely on subclass fields. Show
 * methods call onShown after showing.
 */
package com.sina.book.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    protected View contentView;
    protected PopupWindow popupWindow;
    protected Context context;

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public BasePopupWindow(Context context, ViewGroup parentView) {
        this.context = context;
        // The cast means context must be an Activity; passing parentView with attach false applies
        // its layout params without adding the view to it.
        contentView = ((Activity) context).getLayoutInflater().inflate(getLayoutId(), parentView, false);
        popupWindow = new PopupWindow(contentView, getPopupWidth(), getPopupHeight(), true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initBackground();
        popupWindow.setOnDismissListener(this::onDismissed);
        // -1 keeps the default window animation.
        if (getAnimationStyle() != -1) {
            popupWindow.setAnimationStyle(getAnimationStyle());
        }
        initViews();
    }

    protected void initBackground() {
        popupWindow.setBackgroundDrawable(null);
    }

    public int getPopupHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void showAtLocation(View view, int gravity, int x, int y) {
        popupWindow.showAtLocation(view, gravity, x, y);
        onShown();
    }
    public void showAsDropDown(View parent, int xoff, int yoff){
        popupWindow.showAsDropDown(parent,xoff,yoff);
        onShown();
    }

    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Once dismissed, popupWindow stays null, so getPopupWindow returns null and isShowing
            // returns false for the rest of this object's life.
            popupWindow = null;
        }
        onDismissed();
    }


    protected void onShown() {

    }

    protected void onDismissed() {

    }

    protected abstract void initViews();

    protected abstract void setupListeners();

    protected abstract int getLayoutId();

    protected abstract int getAnimationStyle();
}
