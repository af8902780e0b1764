/*
 * Base type for rectangles placed on a page: setBounds fixes position and visibility, contains
 * hit-tests a point, and subclasses supply drawing and click behaviour.
 */
package com.sina.book.readwidget.page.layout.element;

import android.graphics.Canvas;

public abstract class PageElement {
    private float top, bottom, left, right;
    /**
     * False until setBounds or setVisible sets it.
     */
    private boolean visible = false;

    public void setBounds(float left, float top, float right, float bottom, boolean visible) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.visible = visible;
    }

    public boolean contains(float x, float y) {
        // Strict comparisons put a point on an edge outside, e.g. with left 0 the point x = 0
        // gives false.
        if (x > left && x < right && y > top && y < bottom) {
            return true;
        }
        return false;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public abstract void draw(Canvas canvas, int offset);

    public abstract boolean isClickable();
}
