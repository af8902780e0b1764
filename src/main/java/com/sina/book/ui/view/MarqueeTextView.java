/*
 * Keeps its text on one line and scrolls it endlessly from startMarquee until stopMarquee.
 * TextView only runs a marquee for a selected or focused view, so both calls set the selection,
 * and isFocused reports the flag instead of real focus.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line TextView whose text scrolls (marquee) between startMarquee and stopMarquee, without
 * needing focus.
 */
public class MarqueeTextView extends TextView {

    private boolean marquee;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void startMarquee() {
        marquee = true;
        setSelected(true);
    }

    public void stopMarquee() {
        marquee = false;
        setSelected(false);
    }

    @Override
    public boolean isFocused() {
        return marquee;
    }
}
