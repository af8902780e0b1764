package com.sina.book.ui.view.modulelayout.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.ui.view.TagImageView;
import com.sina.book.utils.common.ImageLoader;

/**
 * A book cover over its shadow, with the book's status mark and a discount ribbon.
 */
public class BookAndShadowView extends FrameLayout {

    private TagImageView coverView;
    private TextView statusView;

    public BookAndShadowView(Context context) {
        this(context, null);
    }

    public BookAndShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookAndShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_book_and_shadow, this);
        coverView = (TagImageView) view.findViewById(R.id.iv_book_cover);
        statusView = (TextView) view.findViewById(R.id.tv_book_status);
    }

    /**
     * Loads the cover and shows the status mark: "1" finished, "2" ongoing, anything else none.
     * The discount ribbon is cleared; setDiscount sets it again.
     */
    public void setCoverAndStatus(String url, String status) {
        ImageLoader.getInstance().loadImage(getContext(), url, coverView);
        if ("1".equals(status)) {
            statusView.setText("完结");
            statusView.setVisibility(VISIBLE);
        } else if ("2".equals(status)) {
            statusView.setText("连载");
            statusView.setVisibility(VISIBLE);
        } else {
            statusView.setVisibility(GONE);
        }
        coverView.setDiscount("");
        coverView.invalidate();
    }

    /**
     * Shows the discount on the cover's ribbon: 0 is free, 80 shows "8折", 85 shows "8.5折".
     * Negative values clear it.
     */
    public void setDiscount(int discount) {
        String text;
        if (discount < 0) {
            text = "";
        } else if (discount == 0) {
            text = "免费";
        } else if (discount % 10 == 0) {
            text = discount / 10 + "折";
        } else {
            text = (float) discount / 10 + "折";
        }
        coverView.setDiscount(text);
        coverView.invalidate();
    }
}
