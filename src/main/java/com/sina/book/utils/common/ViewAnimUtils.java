/*
 * Fades a view in or out with an alpha animation of the given length, leaving it VISIBLE after a
 * fade-in and GONE after a fade-out.
 */
package com.sina.book.utils.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 控件淡入淡出显示、隐藏
 */
public class ViewAnimUtils {

    public static void show(View view, long duration) {
        // Cancels a running fade first; if a pending hide's end callback runs here, the visibility
        // set on the next line still wins.
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void hide(final View view, long duration) {
        view.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays visible for the whole fade and leaves the layout only once the
                // fade ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
