/*
 * Shows a full-screen welfare popup for the shelf with a title, an image and a time text. The
 * cancel icon only calls setupListeners from BasePopupWindow, while the main layout opens
 * WelfareActivity before making that same call. setWelfareInfo fills all three views and returns
 * this so it can be chained before showing.
 */
package com.sina.book.widget.welfare;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.ui.activity.user.welfare.WelfareActivity;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.popup.BasePopupWindow;

public abstract class WelfareShelfPopup extends BasePopupWindow {

    private TextView titleText;
    private ImageView iconView;
    private TextView timeText;


    public WelfareShelfPopup(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_welfare_shelf;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_welfare);
        iconView = (ImageView) contentView.findViewById(R.id.iv_welfare);
        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(v -> setupListeners());
        contentView.findViewById(R.id.layout).setOnClickListener(view -> {
            WelfareActivity.launch(context);
            setupListeners();
        });
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.bottom_popupwindow;
    }

    /**
     * Unlike WelfareFirstPopup, the book name is shown as given with no added text, and the time
     * is displayed exactly as passed; the views come from initViews.
     */
    public WelfareShelfPopup setWelfareInfo(String bookName, String pic, String time) {
        titleText.setText(bookName);
        ImageLoader.loadRedBagImage(context,pic,iconView);
        timeText.setText(time);
        return this;
    }

    /**
     * Both dimensions are MATCH_PARENT, so the popup covers the full available width and height
     * instead of sizing to its layout.
     */
    @Override
    public int getPopupHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
