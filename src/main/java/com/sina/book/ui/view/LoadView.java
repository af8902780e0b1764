/*
 * Animates three dots (red, blue and yellow) that slide and swap places in a loop. Each measure
 * pass stores the view size and calls initDrawing, which sets the colours and start positions and
 * starts the animator once. The animator's update listener rewrites the shared points, radii and
 * phase, then invalidates. onDraw only reads that state, using phase to pick which dot is painted
 * on top. The cycle runs 0 to 90 and ends in the same layout it starts from, so repeating it shows
 * no jump.
 */
package com.sina.book.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sina.book.R;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.ScreenUtils;

/**
 * Three-dot loading animation: the dots swap places in a repeating cycle.
 */

public class LoadView extends View{
    /**
     * Each phase is one third of the animator range: 0–30, 30–60 and 60–90.
     */
    static int phaseThree = 2;
    static int phaseTwo = 1;
    static int phaseOne = 0;
    Paint redPaint = new Paint();
    Paint bluePaint = new Paint();
    Paint yellowPaint = new Paint();

    PointF leftPoint = new PointF();
    PointF middlePoint = new PointF();
    PointF rightPoint = new PointF();


    /**
     * Pixel radii between which each dot shrinks and grows.
     */
    float minRadius = ScreenUtils.dpToPx(4.0F);
    float maxRadius = ScreenUtils.dpToPx(6.0F);
    /**
     * These start values match the state at animated value 0: a large middle dot between two small
     * side dots.
     */
    float leftRadius = minRadius;
    float middleRadius = maxRadius;
    float rightRadius = minRadius;

    int viewWidth, viewHeight;

    /**
     * Written by the update listener and read by onDraw to choose the painting order.
     */
    int phase = phaseOne;
    ValueAnimator animator;
	Context context;

    public LoadView(Context context) {
        super(context);
        this.context = context;
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Puts the side dots one radius in from each edge so they touch the edges, with all three dots
     * on the vertical centre. For a width of 200 and a height of 40, the middle dot sits at (100,
     * 20).
     */
    private void initDrawing(){
        redPaint.setColor(ContextCompat.getColor(context,R.color.color_ff8888));
        bluePaint.setColor(ContextCompat.getColor(context,R.color.color_63dcff));
        yellowPaint.setColor(ContextCompat.getColor(context,R.color.color_ffe95b));

        leftPoint.x = leftRadius;
        leftPoint.y = viewHeight / 2;

        middlePoint.x = viewWidth / 2;
        middlePoint.y = viewHeight / 2;

        rightPoint.x = viewWidth - rightRadius;
        rightPoint.y = viewHeight / 2;

        // startLoading builds an animator only when none exists, so repeated measure passes reset
        // the positions but never stack animators.
        startLoading();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // MeasureSpec.getSize returns the spec's size whatever its mode, so under wrap_content
        // this is the parent's limit rather than a content size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        initDrawing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle drawn last covers the others: blue in phase one, red in phase two and yellow
        // in phase three.
        if (phase == phaseOne) {
            canvas.drawCircle(rightPoint.x, rightPoint.y, rightRadius, yellowPaint);
            canvas.drawCircle(leftPoint.x, leftPoint.y, leftRadius, redPaint);
            canvas.drawCircle(middlePoint.x, middlePoint.y, middleRadius, bluePaint);
        }
        else if (phase == phaseTwo) {
            canvas.drawCircle(middlePoint.x, middlePoint.y, middleRadius, bluePaint);
            canvas.drawCircle(rightPoint.x, rightPoint.y, rightRadius, yellowPaint);
            canvas.drawCircle(leftPoint.x, leftPoint.y, leftRadius, redPaint);
        }
        else {
            canvas.drawCircle(leftPoint.x, leftPoint.y, leftRadius, redPaint);
            canvas.drawCircle(middlePoint.x, middlePoint.y, middleRadius, bluePaint);
            canvas.drawCircle(rightPoint.x, rightPoint.y, rightRadius, yellowPaint);
        }

    }
    
    public void startLoading() {

        if (animator == null) {
            // Ninety units over 3000 ms gives one second per phase.
            animator = ValueAnimator.ofFloat(0, 90);
            animator.setDuration(3000);
            animator.addUpdateListener(valueAnimator -> {

                        // Within each phase, the value minus the phase start, divided by 30, is
                        // the fraction t from 0 to 1 used by every interpolation below.
                        Float mValue = (Float) (valueAnimator.getAnimatedValue());
                        // In phase one, red moves from the left edge to the centre and grows, blue
                        // moves from the centre to the right edge and shrinks, and yellow crosses
                        // from right to left at the small size. For example, with width 200,
                        // minRadius 8 and value 15 (t = 0.5), red is at 8 + 92 × 0.5 = 54.
                        if (mValue <= 30) {
                            phase = phaseOne;
                            leftPoint.x = minRadius + (viewWidth / 2 - minRadius) * (mValue / 30);
                            leftRadius = minRadius + (maxRadius - minRadius) * (mValue / 30);

                            middlePoint.x = viewWidth / 2 + ((viewWidth / 2 - minRadius) * (mValue / 30));
                            middleRadius = maxRadius - (maxRadius - minRadius) * (mValue / 30);

                            rightPoint.x = viewWidth - minRadius - (viewWidth - minRadius * 2) * (mValue / 30);
                            rightRadius = minRadius;


                            // Logs only when yellow passes its left limit; the value itself is
                            // kept as is.
                            if (rightPoint.x < minRadius) {
                                Logger.error(Logger.getCallerInfo() + "mValue <= 30  yellow.x:" + rightPoint.x);
                            }
                        }
                        else if (mValue <= 60) {
                            // In phase two, red moves from the centre to the right edge and
                            // shrinks, blue keeps its small radius while crossing from right to
                            // left, and yellow grows on its way to the centre.
                            phase = phaseTwo;
                            leftPoint.x = viewWidth / 2 + (viewWidth / 2 - minRadius) * ((mValue - 30) / 30);
                            leftRadius = maxRadius - (maxRadius - minRadius) * ((mValue - 30) / 30);

                            middlePoint.x = viewWidth - minRadius - (viewWidth - minRadius * 2) * ((mValue - 30) / 30);
                            rightPoint.x = minRadius + (viewWidth / 2 - minRadius) * ((mValue - 30) / 30);
                            rightRadius = minRadius + (maxRadius - minRadius) * ((mValue - 30) / 30);
                        }
                        else {
                            // In phase three, red crosses right to left while small, blue grows
                            // toward the centre, and yellow shrinks toward the right edge, which
                            // brings back the starting layout.
                            phase = phaseThree;
                            leftPoint.x = (viewWidth - minRadius) - (viewWidth - minRadius * 2) * ((mValue - 60) / 30);
                            middlePoint.x = (viewWidth / 2 - minRadius) * ((mValue - 60) / 30) + minRadius;
                            middleRadius = minRadius + (maxRadius - minRadius) * ((mValue - 60) / 30);

                            rightPoint.x = (viewWidth / 2) + (viewWidth / 2 - minRadius) * ((mValue - 60) / 30);
                            rightRadius = maxRadius - (maxRadius - minRadius) * ((mValue - 60) / 30);

                        }
                        invalidate();

                    });
			// A repeat count of -1 is ValueAnimator.INFINITE.
			animator.setRepeatCount(-1);
            animator.start();}
    }

    @Override
    public void clearAnimation(){
    	if(animator != null){
    		animator.cancel();
    		animator = null;
    	}
    }
}
