/*
 * A ViewPager that takes over a gesture as soon as it moves more horizontally than vertically. On
 * the down event it records the start point. Each move event compares the distance travelled on
 * each axis against that point. Other cases fall through to the normal ViewPager check.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动时拦截触摸事件的ViewPager
 *
 */
public class LevelViewPager extends ViewPager {

    float downX;
    float downY;

    public LevelViewPager(Context context) {
        super(context);
    }

    public LevelViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float moveX;
        float moveY;

        // 根据动作类型判断相应逻辑
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point for later move events; it is reset on each new down event.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // 左右滑动和上下滑动判定
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
