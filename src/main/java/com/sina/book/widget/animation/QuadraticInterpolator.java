/*
 * Squares the fraction, so motion starts slowly and speeds up; 0.5 maps to 0.25.
 */
package com.sina.book.widget.animation;

import android.view.animation.Interpolator;

public class QuadraticInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}
