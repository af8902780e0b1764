/*
 * Lays out one equal-width text segment per title inside a rounded frame in the main colour. The
 * current segment gets a white label on a filled rounded background, and the rest get a
 * main-colour label with no background. setTabData rebuilds the segments, and both it and
 * setCurrentTab end in updateTabs, which repaints every child from currentTab.
 */
package com.sina.book.ui.view.SegmentTablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;

/**
 * Row of segments (one per title) of which one is selected; the selected one is filled with the
 * main colour.
 */
public class SegmentTabLayout extends LinearLayout {

    private String[] titles = new String[0];
    private int currentTab = 0;
    private SegmentTabSelectListener listener;
    private final int mainColor;
    private final int radius;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mainColor = ContextCompat.getColor(context, R.color.color_main);
        // Converts 4 dp to pixels: at density 3 that is 12 px.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        GradientDrawable frame = new GradientDrawable();
        // The frame stroke is a quarter of the radius, never below 1 px: 12 px gives 3 px.
        frame.setStroke(Math.max(1, radius / 4), mainColor);
        frame.setCornerRadius(radius);
        setBackground(frame);
    }

    /**
     * Builds one segment per title and selects the first.
     */
    public void setTabData(String[] titles) {
        this.titles = titles;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            // A tap on the current segment only reports a reselect. Any other tap moves the
            // selection first and then reports it.
            tab.setOnClickListener(v -> {
                if (currentTab == position) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally among the segments.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The selection resets to the first segment even if another was selected before. With no
        // titles there is no child to highlight.
        currentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(SegmentTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a segment without telling the listener.
     */
    public void setCurrentTab(int position) {
        // Positions outside the titles range are ignored and leave the selection unchanged.
        if (position < 0 || position >= titles.length) {
            return;
        }
        currentTab = position;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is taken to be a segment TextView added by setTabData.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? Color.WHITE : mainColor);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(mainColor);
                fill.setCornerRadius(radius);
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }
}
