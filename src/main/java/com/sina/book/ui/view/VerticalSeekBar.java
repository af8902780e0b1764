/*
 * Turns a standard SeekBar upright. Measurement and size callbacks reach the base class with width
 * and height swapped, and drawing rotates the canvas by -90 degrees, so the base class lays out
 * and paints a horizontal bar that shows vertically. Touch handling is replaced: the y position
 * maps to progress, with the top at max, and inside a scrolling container a drag starts only after
 * vertical movement beyond the touch slop. After each progress change the swapped size callback
 * runs again so the base class lays out its drawables anew.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    /**
     * Added to the computed progress only when the touch falls inside the padded track; it stays 0
     * unless set elsewhere in the package.
     */
    float touchOffset;
    /**
     * Only the two constructors that take attributes read the slop, so after the one-argument
     * constructor it stays 0 and any movement starts a drag.
     */
    private int touchSlop;
    private float touchDownY;
    private boolean dragging;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public boolean isInScrollingContainer() {
        return inScrollingContainer;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }

    private boolean inScrollingContainer = false;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // super measured a horizontal bar against the swapped specs, so its measured width and
        // height are swapped back to report a tall view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        c.rotate(-90);
        // Rotating by -90 degrees moves the drawing above the view; translating by -height along
        // the rotated x axis brings it back into bounds, with progress growing from bottom to top.
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Inside a scrolling container only the start point is recorded, leaving the
                // parent free to scroll until a MOVE exceeds the slop.
                if (isInScrollingContainer()) {
                    touchDownY = event.getY();
                } else {
                    setPressed(true);
                    invalidate();
                    beginDrag();
                    updateProgress(event);
                    disallowParentIntercept();
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgress(event);
                } else {
                    if (Math.abs(event.getY() - touchDownY) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        beginDrag();
                        updateProgress(event);
                        disallowParentIntercept();
                    }
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgress(event);
                    endDrag();
                    setPressed(false);
                } else {
                    // A tap that never became a drag still sets progress at the point where the
                    // finger lifts.
                    beginDrag();
                    updateProgress(event);
                    endDrag();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;

        }
        return true;
    }

    /**
     * 更新progress
     */
    private void updateProgress(MotionEvent event) {
        float ratio = 0;
        float progress = 0;
        int height = getHeight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        final int available = height - top - bottom;
        int y = (int) event.getY();
        if (y > height - bottom) {
            ratio = 0.0f;
        } else if (y < top) {
            ratio = 1.0f;
        } else {
            // Example: height 300, padding 10 top and 10 bottom, available 280; y = 150 gives (280
            // - 150 + 10) / 280 = 0.5, so with max 100 progress is 50 plus touchOffset.
            ratio = (float) (available - y + top) / available;
            progress = touchOffset;
        }
        final int max = getMax();
        progress += ratio * max;

        setProgress((int) progress);
    }

    void beginDrag() {
        dragging = true;
    }

    void endDrag() {
        dragging = false;
    }

    /**
     * Tries to claim the user's drag motion, and requests disallowing any
     * ancestors from stealing events in the drag.
     */
    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
