/*
 * Passes the fraction straight through, giving constant-speed progress from start to end.
 */
package com.sina.book.widget.animation;

import android.view.animation.Interpolator;

public class PlainLinearInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
