/*
 * Classifies touch points on a view of the given size: vertical strips for taps, horizontal bands
 * by y, a movement threshold, and a test for downward, mostly vertical swipes.
 */
package com.sina.book.readwidget.pageview;

import android.view.MotionEvent;

import com.sina.book.utils.common.Logger;

public class TouchDetector {
    private int width;
    private int height;

    public TouchDetector(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getTapZone(MotionEvent event) {
        return getZone(event.getX(), event.getY());
    }

    public int getZone(float x, float y) {
        // Uses integer quarters of width, e.g. width 1080: x < 270 gives 2, x > 810 gives 3,
        // anything between gives 1; y is ignored.
        if (x < width / 4) {
            return 2;
        } else if (x > width * 3 / 4) {
            return 3;
        } else {
            return 1;
        }
    }

    public int getHorizontalZone(float y) {
        // With height 1920, y in (480, 960] gives 1, y in (960, 1440] gives 2, and every other y
        // gives 0.
        if (y > height / 4 && y <= height / 2) {
            return 1;
        } else if (y > height / 2 && y <= height * 3 / 4) {
            return 2;
        } else {
            return 0;
        }
    }


    public boolean isMoved(MotionEvent event, float x, float y) {
        float dx = Math.abs(x - event.getX());
        float dy = Math.abs(y - event.getY());
        // Moved means more than 10 pixels on either axis from the start point.
        if (dx > 10.f || dy > 10.f) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSwipeVertical(MotionEvent event, float x, float y) {
        Logger.error(Logger.getCallerInfo() + x + y);
        // Upward motion returns false; otherwise dy must be at least three times dx, e.g. dx 10
        // and dy 30 pass; dx 0 with dy > 0 gives infinity and passes, while no movement gives NaN
        // and fails.
        if (event.getY() < y) {
            return false;
        }
        float dx = Math.abs(event.getX() - x);
        float dy = Math.abs(event.getY() - y);
        return dy / dx >= 3f;
    }

}
