/*
 * Paints an optional striped frame of slanted four-sided shapes along all four edges, on top of
 * whatever the RelativeLayout itself draws. Each edge routine walks its edge in stripeSize steps
 * and passes a running count k+1 to setStripeColor. That method alternates white with the two
 * colours, with top/bottom in the opposite colour order to the sides. Stripes appear only after
 * enableStripes(true, …) turns on the flag that onDraw checks.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 仿邮戳下的layout，自带三角形变幻的下划线
 */
public class MailLineLayout extends RelativeLayout {
    private boolean striped = false;
    /**
     * Length of one stripe along its edge, and the band thickness, which also sets the slant
     * offset, both in pixels.
     */
    private int stripeSize = 50;
    private int slantWidth = 10;
    
    public MailLineLayout(Context context) {
        super(context);
    }
    public MailLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MailLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(striped){
            drawTopEdge(canvas);
            drawLeftEdge(canvas);
            drawBottomEdge(canvas);
            drawRightEdge(canvas);
        }
    }
    /**
     * Each stripe is a parallelogram whose outer side is shifted down by slantWidth. At i = 0 its
     * corners are (w−10, 0), (w−10, 50), (w, 60) and (w, 10).
     */
    private void drawRightEdge(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for(int i=0, k=0;i<getHeight();i+=stripeSize, k++){
            setStripeColor(paint, k+1, false);
            Path path = new Path();
            path.moveTo(getWidth() - slantWidth, i);
            path.lineTo(getWidth() - slantWidth, i+stripeSize);
            path.lineTo(getWidth(), i+stripeSize+slantWidth);
            path.lineTo(getWidth(), i+slantWidth);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
    private void drawBottomEdge(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The loop starts one slant in and stops once i reaches width − stripeSize. With a width
        // of 200, stripes start at 10, 60 and 110, leaving the end of the edge bare.
        for(int i=slantWidth, k=0;i<getWidth()-stripeSize;i+=stripeSize, k++){
            setStripeColor(paint, k+1, true);
            Path path = new Path();
            path.moveTo(i, getHeight());
            path.lineTo(i+stripeSize, getHeight());
            path.lineTo(i+stripeSize+slantWidth, getHeight()-slantWidth);
            path.lineTo(i+slantWidth, getHeight()-slantWidth);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
    private void drawLeftEdge(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Mirror of the right edge: the inner side at x = slantWidth is shifted down by
        // slantWidth.
        for(int i=0, k=0;i<getHeight();i+=stripeSize, k++){
            setStripeColor(paint, k+1, false);
            Path path = new Path();
            path.moveTo(0, i);
            path.lineTo(0, i+stripeSize);
            path.lineTo(slantWidth, i+stripeSize+slantWidth);
            path.lineTo(slantWidth, i+slantWidth);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
    private void drawTopEdge(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for(int i=slantWidth, k=0;i<getWidth()-stripeSize;i+=stripeSize, k++){
            setStripeColor(paint, k+1, true);
            Path path = new Path();
            // The upper side is shifted right by slantWidth against the lower side at y =
            // slantWidth.
            path.moveTo(i, slantWidth);
            path.lineTo(i+stripeSize, slantWidth);
            path.lineTo(i+stripeSize+slantWidth, 0);
            path.lineTo(i+slantWidth, 0);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
    /**
     * Even counts give white. Odd counts switch colour on ((i+1)/2)%2: i = 1 gives 1, so
     * top/bottom get blue and the sides red; i = 3 gives 2, which flips both. Top then reads blue,
     * white, red, white, blue.
     */
    private void setStripeColor(Paint paint, int i, boolean isTopOrBottom) {
        switch (i%2) {
        case 0:
            paint.setColor(Color.rgb(255, 255, 255));
            break;
        case 1:
            if(isTopOrBottom){
                if(((i+1)/2)%2==0){
                    paint.setColor(Color.rgb(200, 0, 10));
                }else{
                    paint.setColor(Color.rgb(0, 55, 135));
                }
            }else{
                if(((i+1)/2)%2==0){
                    paint.setColor(Color.rgb(0, 55, 135));
                }else{
                    paint.setColor(Color.rgb(200, 0, 10));
                }
            }
            break;
        }
    }
    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }
    /**
     * The flag is set before setBackground, which invalidates the view, so the redraw already sees
     * the new value.
     */
    public void enableStripes(boolean stripe, Drawable background){
        this.striped = stripe;
        setBackground(background);
    }
}
