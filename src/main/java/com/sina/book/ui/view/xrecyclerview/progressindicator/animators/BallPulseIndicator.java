/*
 * Draws three coloured balls on the horizontal centre line of the host view and moves them through
 * a repeating three-phase cycle driven by one ValueAnimator. The animator's update listener
 * rewrites the shared positions, radii and state field, then posts a redraw. draw reads those
 * fields and uses state to pick the painting order. Positions are computed from the view width at
 * each update, so the balls spread out only once the view has a non-zero width.
 */
package com.sina.book.ui.view.xrecyclerview.progressindicator.animators;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BallPulseIndicator extends Indicator{

    Paint redPaint = new Paint();
    Paint bluePaint = new Paint();
    Paint yellowPaint = new Paint();

    /**
     * These values mark which 30-unit third of the 0 to 90 animation range is current, and draw
     * uses them to choose the painting order.
     */
    static int STATE_FIRST = 0;
    static int STATE_SECOND = 1;
    static int STATE_THIRD = 2;

    int state = STATE_FIRST;

    /**
     * smallRadius and largeRadius are the fixed bounds; the three per-ball radii are overwritten
     * on animation frames and stay between those bounds.
     */
    float redRadius = ScreenUtils.dpToPx(4.0f);
    float blueRadius = ScreenUtils.dpToPx(6.0f);
    float yellowRadius = ScreenUtils.dpToPx(4.0f);
    float smallRadius = ScreenUtils.dpToPx(4.0f);
    float largeRadius = ScreenUtils.dpToPx(6.0f);

    PointF redPoint = new PointF();
    PointF bluePoint = new PointF();
    PointF yellowPoint = new PointF();

    public BallPulseIndicator(){
        redPaint.setColor(ContextCompat.getColor(BaseApp.context, R.color.color_ff8888));
        bluePaint.setColor(ContextCompat.getColor(BaseApp.context, R.color.color_63dcff));
        yellowPaint.setColor(ContextCompat.getColor(BaseApp.context, R.color.color_ffe95b));

        // Until the first animation update all three centres sit at x 0, so the balls overlap at
        // the left edge.
        redPoint.x = 0;
        redPoint.y = 0;
        bluePoint.x = 0;
        bluePoint.y = 0;
        yellowPoint.x = 0;
        yellowPoint.y = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // In each phase the ball that starts at the centre with the large radius and shrinks is
        // painted last, on top: blue in the first phase, red in the second, yellow in the third.
        if (state == STATE_FIRST)
        {
            // The y coordinate is the height halved with integer division, so a 45 px tall view
            // draws at y 22.
            canvas.drawCircle(yellowPoint.x, getViewHeight()/2, yellowRadius, yellowPaint);
            canvas.drawCircle(redPoint.x, getViewHeight()/2, redRadius, redPaint);
            canvas.drawCircle(bluePoint.x, getViewHeight()/2, blueRadius, bluePaint);
        }
        else if (state == STATE_SECOND)
        {
            canvas.drawCircle(bluePoint.x, getViewHeight()/2, blueRadius, bluePaint);
            canvas.drawCircle(yellowPoint.x, getViewHeight()/2, yellowRadius, yellowPaint);
            canvas.drawCircle(redPoint.x, getViewHeight()/2, redRadius, redPaint);
        }
        else
        {
            canvas.drawCircle(redPoint.x, getViewHeight()/2, redRadius, redPaint);
            canvas.drawCircle(bluePoint.x, getViewHeight()/2, blueRadius, bluePaint);
            canvas.drawCircle(yellowPoint.x, getViewHeight()/2, yellowRadius, yellowPaint);
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<Animator>();
        // One pass runs from 0 to 90 in 3000 ms, so each phase lasts one second. Within a phase, f
        // = (value minus phase start) / 30 goes from 0 to 1. Each ball moves linearly between the
        // left slot at smallRadius, the centre at width/2 and the right slot at width minus
        // smallRadius.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 90.0f);
        animator.setDuration(3000);
        animator.addUpdateListener(animation -> {
            Float mValue = (Float) animation.getAnimatedValue();
            if (mValue <= 30.0f)
            {
                state = STATE_FIRST;
                // Example with width 90, smallRadius 12, largeRadius 18 and value 15 (f 0.5): red
                // x = 12 + 33 × 0.5 = 28.5 with radius 15. Blue x = 45 + 16.5 = 61.5 with radius
                // 15. Yellow x = 78 − 66 × 0.5 = 45.
                redPoint.x = smallRadius + (getViewWidth()/2 - smallRadius) * (mValue / 30.0f);
                redRadius = smallRadius + (largeRadius - smallRadius) * (mValue / 30.0f);
                bluePoint.x = getViewWidth()/2 +(getViewWidth()/2 - smallRadius) * (mValue / 30.0f);
                blueRadius = largeRadius - (largeRadius - smallRadius) * (mValue / 30.0f);
                yellowPoint.x = (getViewWidth() - smallRadius) - (getViewWidth() - smallRadius*2) *  (mValue / 30.0f);
                yellowRadius = smallRadius;
                // Yellow lands left of the left slot only when the width is below twice
                // smallRadius; with width 0 and value 0 it sits at minus smallRadius.
                if (yellowPoint.x < smallRadius)
                    Logger.error(Logger.getCallerInfo() + "mValue <= 30  yellow.x:" + yellowPoint.x);
            }
            else if (mValue <= 60.0f)
            {
                // Red leaves the centre for the right slot and shrinks, blue crosses from right to
                // left, and yellow moves from left to centre and grows. blueRadius is not set in
                // this phase, so it keeps its value from the last first-phase frame.
                state = STATE_SECOND;
                redPoint.x = getViewWidth() / 2 + (getViewWidth() / 2 - smallRadius) * ((mValue- 30.0f) / 30.0f);
                redRadius = largeRadius - (largeRadius - smallRadius) * ((mValue - 30.0f) / 30.0f);
                bluePoint.x = (getViewWidth() - smallRadius) - (getViewWidth() - smallRadius * 2) * ((mValue - 30.0f) / 30.0f);
                yellowPoint.x = smallRadius + (getViewWidth() / 2 - smallRadius) * ((mValue - 30.0f) / 30.0f);
                yellowRadius = smallRadius + (largeRadius - smallRadius) * ((mValue - 30.0f) / 30.0f);
            }
            else
            {
                // At value 90 red reaches smallRadius, blue reaches the centre and yellow reaches
                // the right slot. Those are the first phase's starting positions, so the restart
                // at 0 continues smoothly.
                state = STATE_THIRD;
                redPoint.x = (getViewWidth() - smallRadius) - (getViewWidth() - smallRadius * 2) * ((mValue - 60.0f) / 30.0f);
                bluePoint.x = smallRadius + (getViewWidth() / 2 - smallRadius) * ((mValue - 60.0f) / 30.0f);
                blueRadius = smallRadius + (largeRadius - smallRadius) * ((mValue - 60.0f) / 30.0f);
                yellowPoint.x = getViewWidth() / 2 + (getViewWidth() / 2 - smallRadius) * ((mValue - 60.0f) / 30.0f);
                yellowRadius = largeRadius - (largeRadius - smallRadius) * ((mValue - 60.0f) / 30.0f);
            }
            // postInvalidate is used underneath, so this redraw request may come from the
            // animator's thread.
            invalidateView();
        });
        // A repeat count of -1 is ValueAnimator.INFINITE. Starting here means the animation runs
        // as soon as initAnimators builds it, without a START action.
        animator.setRepeatCount(-1);
        animator.start();
        animators.add(animator);
        return animators;
    }
}
