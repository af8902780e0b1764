/*
 * A ViewPager whose swiping can be switched off. When paging is disabled, both touch hooks return
 * false without calling the pager's own handling. Paging starts enabled in both constructors.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sina.book.utils.common.Logger;

/**
 * 自定义ViewPager
 *
 */
public class CustomViewPager extends ViewPager {

    /**
     * 是否滑动的标识
     */
    private boolean pagingEnabled;

    public CustomViewPager(Context context) {
        super(context);
        pagingEnabled = true;
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit skips super entirely while disabled, so the pager neither scrolls nor
        // claims the gesture.
        return this.pagingEnabled && super.onTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves the touch events to the child views.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);

    }

    /**
     * 设置是否可以滑动
     *
     * @param enabled 是否能够滑动
     */
    public synchronized void setPagingEnabled(boolean enabled) {
        // Each change is logged at error level together with the caller information.
        Logger.error(Logger.getCallerInfo()+enabled);
        this.pagingEnabled = enabled;
    }
}
