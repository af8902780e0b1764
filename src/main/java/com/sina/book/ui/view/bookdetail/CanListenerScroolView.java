/*
 * A ScrollView that forwards each change of its scroll offset to one listener, passing only the
 * new vertical offset in pixels. Setting a listener replaces the previous one, and null turns
 * reporting off.
 */
package com.sina.book.ui.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position (pixels) on every scroll.
 */
public class CanListenerScroolView extends ScrollView {

    private OnScrollListener onScrollListener;

    public CanListenerScroolView(Context context) {
        super(context);
    }

    public CanListenerScroolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanListenerScroolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView's own handling runs first. The listener then gets t, the new top offset;
        // the horizontal and old values are dropped.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
