package com.sina.book.ui.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.book.R;

/**
 * Badge showing a reader's fan level for a book.
 */
public class FansLevelLayout extends FrameLayout {

    private TextView levelText;

    public FansLevelLayout(Context context) {
        this(context, null);
    }

    public FansLevelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansLevelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_fans_level, this);
        levelText = (TextView) view.findViewById(R.id.tv_fans_level);
    }

    /**
     * Shows "Lv.level"; large is the bigger badge of the fans page, lists use the small one.
     */
    public void setLevel(int level, boolean large) {
        levelText.setText("Lv." + level);
        levelText.setTextSize(large ? 14 : 10);
    }
}
