/*
 * Segments join end to end, so the output never jumps.
 */
package com.sina.book.widget.animation;

import android.view.animation.Interpolator;

/**
 * Cubic ease-in up to 0.8, then small bounces around 1 until the end.
 */

public class WobbleInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input <= 0.8){
            // 125/64 equals 1/0.8³, so 0.8 maps exactly to 1.
            return input * input * input * 125f / 64f;
        } else if (input <= 0.85){
            // Slopes of ±1/5 dip to 0.99 at 0.85 and 0.95, and return to 1 at 0.9 and 1.
            return - input / 5f + 1.16f;
        } else if (input > 0.85 && input <= 0.9){
            return input / 5f + 0.82f;
        } else if (input <= 0.95){
            return - input / 5f + 1.18f;
        } else {
            return input / 5f + 0.8F;
        }
    }

}
