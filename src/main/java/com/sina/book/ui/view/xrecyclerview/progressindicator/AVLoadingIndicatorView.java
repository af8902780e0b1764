/*
 * Shows a loading animation in a fixed-size View by handing drawing and animation to an Indicator,
 * which is always a BallPulseIndicator. init binds the indicator to this view, and the first
 * onLayout builds its animators. Visibility changes and window attach or detach then start, end or
 * cancel those animators. Animators exist only after that first layout, so a START sent before it
 * has no effect.
 */
package com.sina.book.ui.view.xrecyclerview.progressindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.progressindicator.animators.BallPulseIndicator;
import com.sina.book.ui.view.xrecyclerview.progressindicator.animators.Indicator;

public class AVLoadingIndicatorView extends View {

    private boolean hasLaidOut;

    Indicator indicator = new BallPulseIndicator();

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs,defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
      TypedArray ta= getContext().obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
        ta.recycle();

       indicator=new BallPulseIndicator();

        // Binding the view lets the indicator read this view's width and height and post redraws;
        // an unbound indicator reads a size of 0 and never invalidates.
        indicator.setView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and the size is always 48 by 30 dp in pixels; at
        // density 3.0 that is 144 by 90 px.
        setMeasuredDimension(dpToPx(48), dpToPx(30));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout pass builds animators; later passes return early, so the running
        // animator is not replaced by a new one.
        if (!hasLaidOut) {
            hasLaidOut = true;
        } else {
            return;
        }
        createAnimators();
    }

    @Override
    public void setVisibility(int v) {
        // Acting only on a real change stops repeated calls with the same value from restarting or
        // ending the animation again.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (indicator != null) {
                // conditionally enable the animation indicator
                if (v == GONE || v == INVISIBLE) {
                    indicator.dispatchAction(Indicator.AnimAction.END);
                } else {
                    indicator.dispatchAction(Indicator.AnimAction.START);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (indicator!= null) {
            // remove animation indicator animations
            indicator.dispatchAction(Indicator.AnimAction.CANCEL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indicator != null) {
            indicator.dispatchAction(Indicator.AnimAction.START);
        }
    }

    void createAnimators() {
        if (indicator != null) {
            indicator.initAnimators();
        }
    }

    void drawIndicator(Canvas canvas) {
        if (indicator != null) {
            indicator.draw(canvas);
        }
    }

    private int dpToPx(int dp) {

        // The cast truncates toward zero, so at density 1.5, 30 dp becomes 45 px and 1 dp becomes
        // 1 px.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

}
