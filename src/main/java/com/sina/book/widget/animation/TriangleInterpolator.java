package com.sina.book.widget.animation;

import android.view.animation.Interpolator;

/**
 * Sawtooth interpolator: runs from 0 to 1 twice over the input range.
 */

public class TriangleInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // Example: 0.5 maps to 1, 0.51 drops to 0.02, and 1 maps back to 1.
        if (input <= 0.5){
            return input * 2;
        } else {
            return input * 2 - 1;
        }
    }

}
