/*
 * Popup menu with three booklist entries: create a booklist, open the user's own booklists, and
 * open collected booklists. initViews finds each entry in contentView and sets a click handler.
 * Every handler first needs BaseApp.checkLoginState(true) to return true, then starts the matching
 * activity and calls setupListeners(). The create entry also checks the stored user level. The
 * popup sizes itself to its content.
 */
package com.sina.book.widget.booklist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.ui.activity.bookstore.booklist.BooklistCreateActivity;
import com.sina.book.ui.activity.bookstore.booklist.MyBooklistActivity;
import com.sina.book.ui.activity.bookstore.booklist.MyCollectBooklistActivity;
import com.sina.book.utils.PrefsManager;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.book.widget.popup.BasePopupWindow;

public abstract class BooklistMenuPopup extends BasePopupWindow {


    LinearLayout layoutCreate;
    LinearLayout layoutMine;
    LinearLayout layoutMyCollect;

    public BooklistMenuPopup(Context context, ViewGroup anchor) {
        super(context, anchor);
    }

    @Override
    protected void initViews() {
        layoutCreate = (LinearLayout) contentView.findViewById(R.id.layout_menu_create);
        layoutCreate.setOnClickListener(view -> {
            if (BaseApp.checkLoginState(true)) {
                // The level is stored as a string preference with default "0", so a user with no
                // stored level fails. Only values above 1 reach the create screen: "2" passes,
                // while "1" falls through to the toast. setupListeners() is called only on the
                // passing path.
                if (Integer.parseInt(PrefsManager.getInstance().getString("user_level", "0")) > 1) {
                    BooklistCreateActivity.start(context, 0, "", "");
                    setupListeners();
                } else {
                    ToastUtil.showToast("");
                }
            }
        });
        layoutMine = (LinearLayout) contentView.findViewById(R.id.layout_menu_mine);
        layoutMine.setOnClickListener(view -> {
            if (BaseApp.checkLoginState(true)) {
                MyBooklistActivity.start(context);
                setupListeners();
            }
        });
        layoutMyCollect = (LinearLayout) contentView.findViewById(R.id.layout_menu_mycollect);
        layoutMyCollect.setOnClickListener(view -> {
            if (BaseApp.checkLoginState(true)) {
                MyCollectBooklistActivity.start(context);
                setupListeners();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_booklist_menu;
    }


    @Override
    protected int getAnimationStyle() {
        return R.style.popup_menu_animation;
    }

    /**
     * Height and width both wrap the inflated menu layout rather than filling the anchor.
     */
    @Override
    public int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }


}
