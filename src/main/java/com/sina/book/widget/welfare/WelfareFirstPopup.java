/*
 * Shows a bottom popup announcing that a named item was added to the welfare bag, along with its
 * image. Tapping the cancel icon calls setupListeners from BasePopupWindow. Tapping the main
 * layout first opens WelfareActivity and then calls setupListeners. setWelfareInfo fills the title
 * and image and returns this for chaining.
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

public abstract class WelfareFirstPopup extends BasePopupWindow {

    private TextView titleText;
    private ImageView iconView;


    public WelfareFirstPopup(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_welfare_first;
    }

    @Override
    public void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_welfare);
        iconView = (ImageView)contentView.findViewById(R.id.iv_welfare);
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(v ->  setupListeners());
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
     * Uses the views found in initViews. The name is wrapped in quotation marks ahead of fixed
     * suffix text, and ImageLoader.loadRedBagImage loads the picture into the icon.
     */
    public WelfareFirstPopup setWelfareInfo(String bookname,String pic) {
        titleText.setText("“" + bookname + "”，已存入福利袋");
        ImageLoader.loadRedBagImage(context,pic,iconView);
        return this;
    }

}
