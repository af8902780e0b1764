package com.sina.book.ui.view.modulelayout.moduleview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.book.R;

/**
 * Title row of a bookstore module, with a "more" link when the module has more to show.
 */
public class ModuleTitleView extends FrameLayout {

    private TextView titleText;
    private TextView moreText;

    public ModuleTitleView(Context context) {
        this(context, null);
    }

    public ModuleTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_module_title, this);
        titleText = (TextView) view.findViewById(R.id.tv_module_title);
        moreText = (TextView) view.findViewById(R.id.tv_module_more);
    }

    /**
     * Shows the title. The "more" link shows only when max is given (the module can jump) and
     * runs the listener.
     */
    public void setTitleData(String title, String max, OnClickListener listener) {
        titleText.setText(title);
        if (TextUtils.isEmpty(max)) {
            moreText.setVisibility(GONE);
            moreText.setOnClickListener(null);
        } else {
            moreText.setVisibility(VISIBLE);
            moreText.setOnClickListener(listener);
        }
    }

    public CharSequence getText() {
        return titleText.getText();
    }
}
