/*
 * Draws a rounded track across the padded area and, on top of it, a rounded bar whose length is
 * the progress share of that width. setProgress clamps the value to 0..100 and asks for a redraw.
 * onDraw reads the stored progress and the view's current size each time, so the bar follows size
 * changes.
 */
package com.sina.book.ui.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sina.book.R;

/**
 * Horizontal progress bar with round ends. Progress is a percentage, 0 to 100.
 */
public class RoundCornerProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rect is reused for both the track and the bar, so onDraw allocates nothing.
     */
    private final RectF rect = new RectF();
    private int progress = 0;

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_f4f4f4));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Using half the inner height as the corner radius makes both ends full semicircles.
        float radius = height / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At 0, only the track is drawn.
        if (progress > 0) {
            // The bar is at least as long as it is high, so small values still draw a full round
            // end. With width 200 and height 10, progress 3 gives 6 px, which is raised to 10.
            rect.right = getPaddingLeft() + Math.max(height, width * progress / 100f);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
