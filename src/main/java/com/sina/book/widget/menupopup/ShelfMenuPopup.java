/*
 * Shows a wrap-content menu popup built from layout_shelf_menu with four clickable rows, and
 * leaves what each row does to a subclass. initViews looks up the rows in contentView. It wires
 * each row so that a click first runs that row's abstract hook and then calls setupListeners from
 * BasePopupWindow. Subclasses supply only the four hooks.
 */
package com.sina.book.widget.menupopup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sina.book.R;
import com.sina.book.widget.popup.BasePopupWindow;

public abstract class ShelfMenuPopup extends BasePopupWindow {

    LinearLayout inputLayout;
    LinearLayout managerLayout;
    LinearLayout historyLayout;
    LinearLayout syncLayout;

    public ShelfMenuPopup(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_shelf_menu;
    }

    @Override
    protected void initViews() {
        inputLayout = (LinearLayout) contentView.findViewById(R.id.layout_menu_input);
        managerLayout = (LinearLayout) contentView.findViewById(R.id.layout_menu_manager);
        historyLayout = (LinearLayout) contentView.findViewById(R.id.layout_menu_history);
        syncLayout = (LinearLayout) contentView.findViewById(R.id.layout_menu_syc);
        // Each of the four row listeners follows the same pattern, so a row added to the layout
        // needs the same two calls to behave like the others.
        inputLayout.setOnClickListener(v -> {
            onInputClick();
            setupListeners();
        });
        managerLayout.setOnClickListener(v -> {
            onManagerClick();
            setupListeners();
        });
        historyLayout.setOnClickListener(v -> {
            onHistoryClick();
            setupListeners();
        });
        syncLayout.setOnClickListener(v -> {
            onSyncClick();
            setupListeners();
        });
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.popup_menu_animation;
    }


    protected abstract void onInputClick();

    protected abstract void onManagerClick();

    protected abstract void onHistoryClick();

    protected abstract void onSyncClick();

    /**
     * Both sizes are WRAP_CONTENT, so the popup takes the measured size of the menu layout rather
     * than filling the screen.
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
