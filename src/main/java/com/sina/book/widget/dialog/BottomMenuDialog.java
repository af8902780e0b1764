/*
 * Builds a full-width action sheet anchored to the bottom of the screen from a list of maps: each
 * map's "text" entry labels a row, and optional keys restyle or change that row. The constructor
 * lays out the rows in code, picks backgrounds by position, appends a separate cancel row, and
 * then pins the window to the bottom. Each clickable row carries its list index as a tag. onClick
 * closes the sheet and forwards that index to the registered OnMenuItemClickListener, with -1
 * reserved for cancel.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.utils.PrefsManager;

import java.util.HashMap;
import java.util.List;

/**
 * 底部菜单
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; when it is null, item clicks still close the sheet but report nothing.
     */
    private OnMenuItemClickListener listener;

    /**
     * Passed as listIndex on every callback; nothing in this class changes it from 0.
     */
    private int defaultIndex = 0;

    public BottomMenuDialog(Context context, List<HashMap<String, Object>> itemList) {
        super(context, R.style.BottomDialogStyle);

        initLayout(context, itemList);
    }

    /**
     * Order matters: the no-title feature must be requested before setContentView, and the window
     * attributes are set after the content.
     */
    private void initLayout(Context context, List<HashMap<String, Object>> itemList) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        setContentView(createMenuView(context, itemList));

        setupWindow();
    }

    /**
     * The layout depends on list size. One item gets a single background; two items get top and
     * bottom pieces joined by one divider; more than two get a top row, middle rows each followed
     * by a divider, and a bottom row. A null or empty list yields only the cancel row. Example:
     * four plain items get tags 0, 1, 2 and 3, with -1 on cancel.
     */
    private View createMenuView(Context context, List<HashMap<String, Object>> itemList) {
        LinearLayout menuLayout = new LinearLayout(context);
        // The 16dp dimension serves as side padding, bottom padding and the gap above the cancel
        // row.
        int leftMargin = (int) context.getResources().getDimension(R.dimen.dimen_16dp);
        menuLayout.setPadding(leftMargin, 0, leftMargin, leftMargin);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackground(context.getResources().getDrawable(R.drawable.drawable_transparent));

        // One params object shared by every divider: full width, with height from
        // R.dimen.dimen_05dp.
        ViewGroup.LayoutParams dividerLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.dimen_05dp));


        if (null != itemList && 1 == itemList.size()) {
            //单选
            View singleItem = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_item, null);
            // The tag is the list index that onClick reports back.
            singleItem.setTag(0);
            ((TextView) singleItem).setText((CharSequence) itemList.get(0).get("text"));
            singleItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_bottom_menu_single));
            singleItem.setOnClickListener(this);
            menuLayout.addView(singleItem);
        } else if (null != itemList && 2 == itemList.size()) {
            //两选一
            View topItem = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_item, null);
            topItem.setTag(0);
            ((TextView) topItem).setText((CharSequence) itemList.get(0).get("text"));
            topItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_bottom_menu_top));
            topItem.setOnClickListener(this);
            menuLayout.addView(topItem);

            menuLayout.addView(LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_divider, null), dividerLayout);

            View bottomItem = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_item, null);
            // With two items this tag is 1. This branch ignores the textColor, textSize and
            // canOnClick keys.
            bottomItem.setTag(itemList.size() - 1);
            ((TextView) bottomItem).setText((CharSequence) itemList.get(itemList.size() - 1).get("text"));
            bottomItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_bottom_menu_bottom));
            bottomItem.setOnClickListener(this);
            menuLayout.addView(bottomItem);
        } else if (null != itemList && itemList.size() > 2) {
            //多选
            View topItem = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_item, null);
            topItem.setTag(0);
            ((TextView) topItem).setText((CharSequence) itemList.get(0).get("text"));
            topItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_bottom_menu_top));
            topItem.setOnClickListener(this);
            menuLayout.addView(topItem);

            menuLayout.addView(LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_divider, null), dividerLayout);

            // Only indices strictly between the first and the last become middle rows; the first
            // and last always get the top and bottom styling.
            for (int i = 1; i < itemList.size() - 1; i++) {

                // A map with an "auto" key becomes a checkbox row. It has no tag and no row click
                // listener, so it never reaches onClick or the menu listener.
                if (itemList.get(i).containsKey("auto")) {

                    View autoView = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_auto, null);
                    autoView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_bottom_menu_normal));
                    ImageView imageView = (ImageView) autoView.findViewById(R.id.image_auto);
                    // The checkbox mirrors the "auto_up_book" preference, shown checked when the
                    // preference is unset.
                    imageView.setImageResource((PrefsManager.getInstance().getBoolean("auto_up_book", true)) ? R.drawable.checkbox_check : R.drawable.checkbox_uncheck_notice);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap reads the stored value fresh, stores its inverse and draws
                            // the icon from that inverse, so the icon and the preference stay in
                            // step without local state.
                            boolean autoUpdate = PrefsManager.getInstance().getBoolean("auto_up_book", true);
                            PrefsManager.getInstance().putBoolean("auto_up_book", !autoUpdate);
                            imageView.setImageResource((!autoUpdate) ? R.drawable.checkbox_check : R.drawable.checkbox_uncheck_notice);
                        }
                    });
                    menuLayout.addView(autoView);
                    menuLayout.addView(LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_divider, null), dividerLayout);
                } else {
                    View middleItem = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_item, null);
                    middleItem.setTag(i);
                    ((TextView) middleItem).setText((CharSequence) itemList.get(i).get("text"));

                    // The value must be a String accepted by Color.parseColor, such as "#RRGGBB";
                    // a malformed string throws.
                    if (itemList.get(i).containsKey("textColor")) {
                        ((TextView) middleItem).setTextColor(Color.parseColor((String) itemList.get(i).get("textColor")));
                    }
                    // For middle rows, textSize is a dimension resource id resolved to pixels.
                    if (itemList.get(i).containsKey("textSize")) {
                        ((TextView) middleItem).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension((int) itemList.get(i).get("textSize")));
                    }
                    middleItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_bottom_menu_normal));
                    middleItem.setOnClickListener(this);
                    menuLayout.addView(middleItem);
                    menuLayout.addView(LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_divider, null), dividerLayout);
                }
            }

            View bottomItem = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_item, null);
            bottomItem.setTag(itemList.size() - 1);
            ((TextView) bottomItem).setText((CharSequence) itemList.get(itemList.size() - 1).get("text"));
            if (itemList.get(itemList.size() - 1).containsKey("textColor")) {
                ((TextView) bottomItem).setTextColor(Color.parseColor((String) itemList.get(itemList.size() - 1).get("textColor")));
            }
            // For the last row, the same key is a plain number in dip, so 14 means 14dp, not a
            // resource id.
            if (itemList.get(itemList.size() - 1).containsKey("textSize")) {
                ((TextView) bottomItem).setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) itemList.get(itemList.size() - 1).get("textSize"));
            }
            // A false "canOnClick" leaves the last row unclickable, while a missing key keeps it
            // clickable. The value must be a Boolean, or the unboxing cast fails.
            if (itemList.get(itemList.size() - 1).containsKey("canOnClick") && !(boolean) itemList.get(itemList.size() - 1).get("canOnClick")) {
                bottomItem.setOnClickListener(null);
            } else {
                bottomItem.setOnClickListener(this);
            }
            bottomItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_bottom_menu_bottom));
            menuLayout.addView(bottomItem);
        }

        View cancelItem = LayoutInflater.from(context).inflate(R.layout.view_bottom_menu_item, null);
        // -1 marks cancel, which closes the sheet without calling the listener.
        cancelItem.setTag(-1);
        ((TextView) cancelItem).setText("取消");
        cancelItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.drawable_bottom_menu_single));
        cancelItem.setOnClickListener(this);
        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin separates the cancel row from the item group.
        cancelLayoutParams.setMargins(0, leftMargin, 0, 0);
        menuLayout.addView(cancelItem, cancelLayoutParams);
        return menuLayout;
    }

    /**
     * Sets the sheet animation and makes the window full width and as tall as its content,
     * anchored to the screen bottom.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomSheetAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowLayoutParams);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.listener = onMenuItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before any listener callback runs.
        if (isShowing())
            dismiss();
        // Only tagged rows register this listener, so the tag here is always an Integer.
        int index = (int) v.getTag();
        switch (index) {
            case -1:
                dismiss();
                break;
            default:
                if (listener != null) {
                    listener.onMenuItemClick(defaultIndex, index);
                }
                dismiss();
        }
    }

    /**
     * listIndex is always defaultIndex; itemIndex is the row's position in the list given to the
     * constructor.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int listIndex, int itemIndex);
    }
}
