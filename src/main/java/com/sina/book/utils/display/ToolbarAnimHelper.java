/*
 * Slides the reader's top bar in from above and the bottom bar in from below, and back out the
 * same way. Each public call only picks a direction sign for show or hide. Both build a 200 ms
 * translate through translate() and skip the call when the bar is already in the target state.
 */
package com.sina.book.utils.display;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 阅读页上下工具栏的滑入、滑出
 */
public class ToolbarAnimHelper {

    private static final long DURATION = 200;

    public static void showTop(View view) {
        show(view, -1f);
    }

    public static void showBottom(View view) {
        show(view, 1f);
    }

    public static void hideTop(View view) {
        hide(view, -1f);
    }

    public static void hideBottom(View view) {
        hide(view, 1f);
    }

    /**
     * @param fromY 以自身高度为单位的起始位置：-1 从上方，1 从下方
     */
    private static void show(View view, float fromY) {
        // 先结束正在进行的滑出（其结束回调会把控件设为 GONE）
        view.clearAnimation();
        // A bar that is already showing is left alone, so repeated taps don't replay the slide-in.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(translate(fromY, 0f));
    }

    private static void hide(final View view, float toY) {
        view.clearAnimation();
        // A bar that is GONE or INVISIBLE is left alone, so hiding twice starts no second
        // animation.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = translate(0f, toY);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    private static Animation translate(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
