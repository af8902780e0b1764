/*
 * Menu popup with two digest entries. One shows a HowDigestDialog. The other starts
 * MyDigestActivity when BaseApp.checkLoginState(true) returns true. Both handlers call
 * setupListeners() after their action. The popup sizes itself to its content and uses the menu
 * animation.
 */
package com.sina.book.widget.digest;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.ui.activity.digest.MyDigestActivity;
import com.sina.book.widget.dialog.HowDigestDialog;
import com.sina.book.widget.popup.BasePopupWindow;

public abstract class DigestMenuPopup extends BasePopupWindow {

    LinearLayout howLayout;
    LinearLayout mineLayout;


    public DigestMenuPopup(Context context, ViewGroup anchor) {
        super(context, anchor);
    }

    @Override
    protected void initViews() {

        howLayout = (LinearLayout) contentView.findViewById(R.id.layout_menu_how);
        howLayout.setOnClickListener(view -> {
            new HowDigestDialog(context).show();
            setupListeners();
        });
        mineLayout = (LinearLayout) contentView.findViewById(R.id.layout_menu_mine);
        mineLayout.setOnClickListener(view -> {
            if(BaseApp.checkLoginState(true)){
                MyDigestActivity.start(context);
            }

            // Unlike the booklist menu, this runs whether or not the login check passed.
            setupListeners();
        });


    }



    @Override
    protected int getLayoutId() {
        return R.layout.popup_digest_menu;
    }


    @Override
    protected int getAnimationStyle() {
        return R.style.popup_menu_animation;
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
