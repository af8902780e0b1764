/*
 * Draws an animated water surface. A strip of repeating white waves is rendered once into a bitmap
 * three screen widths wide, then painted three times at different horizontal offsets and
 * opacities, with a ship drawable between the layers and a solid fill below. waveAnimator drives
 * the horizontal scroll and the ship's rocking and is the only source of invalidate();
 * riseAnimator moves the water line from 20 dp toward the height given to setWavyHeight. Callers
 * set the height, call startWave and startRise, and pause both with stopAnimations.
 */
package com.sina.book.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.ScreenUtils;

public class WavyLinesView extends View {
    private Path wavePath = new Path();
    private Paint wavePaint, backWavePaint, frontWavePaint;
    /**
     * Holds three periods of the wave, so a shift of up to one screen width plus seven eighths
     * still leaves the visible area covered.
     */
    private Bitmap waveBitmap;
    private int waveStep = 20;
    private int scrollOffset = 0;
    private int waveStartX = 0;
    private int waveStartY = 0;
    private ValueAnimator waveAnimator;
    private float currentRise = 0;
    private float targetRise = 0;
    private ValueAnimator riseAnimator; //上升动画的
    private int waveDistance = 150;

    private float shipRotation = 0;
    /**
     * Static, so every instance shares one drawable and its bounds; it is loaded from
     * BaseApp.context when the class is first used.
     */
    private static Drawable shipDrawable = BaseApp.context.getResources().getDrawable(R.drawable.icon_shelf_ship_3);

    public WavyLinesView(Context context) {
        super(context);
        initWave();
    }

    public WavyLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWave();
    }

    private int viewWidth;
    private int viewHeight;
    public void setWavyHeight(float height) {
        targetRise = height;
    }
    private void initWave() {
        viewWidth = BaseApp.getScreenWidth();
        waveBitmap = Bitmap.createBitmap(viewWidth * 3,
                ScreenUtils.dpToPx(30f),
                Bitmap.Config.ARGB_4444);
        Canvas bitmapCanvas = new Canvas(waveBitmap);
        wavePaint = new Paint();
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setAntiAlias(true);
        wavePaint.setStrokeWidth(1);
        wavePaint.setColor(Color.parseColor("#ffffff"));
        final int waveHeight = ScreenUtils.dpToPx(10f);
        float startY = (ScreenUtils.dpToPx(15f));
        int trim = 0;
        wavePath.moveTo(trim, startY);
        // Each pair of quadTo calls is one period of width viewWidth: control points at 0 and at
        // startY + waveHeight give a crest above and a trough below the 15 dp midline, and the
        // pattern repeats at one and two widths.
        wavePath.quadTo(viewWidth / 4, 0, viewWidth / 2, startY);
        wavePath.quadTo(viewWidth * 3 / 4, startY + waveHeight / 1, viewWidth, startY);
        wavePath.quadTo(viewWidth * 5 / 4, 0, viewWidth * 6 / 4, startY);
        wavePath.quadTo(viewWidth * 7 / 4, startY + waveHeight / 1, viewWidth * 8 / 4, startY);
        wavePath.quadTo(viewWidth * 9 / 4, 0, viewWidth * 10 / 4, startY);
        wavePath.quadTo(viewWidth * 11 / 4, startY + waveHeight / 1, viewWidth * 12 / 4, startY);

        // Closing down to 25 dp leaves a solid band under the waves, which the bottom fill in
        // onDraw overlaps from 20 dp.
        wavePath.lineTo(viewWidth * 12 / 4, startY + waveHeight / 1);
        wavePath.lineTo(trim, startY + waveHeight / 1);
        bitmapCanvas.save();
        bitmapCanvas.drawPath(wavePath, wavePaint);
        bitmapCanvas.restore();

        backWavePaint = new Paint();
        backWavePaint.setStyle(Paint.Style.FILL);
        backWavePaint.setAntiAlias(true);
        backWavePaint.setStrokeWidth(1);
        backWavePaint.setColor(Color.parseColor("#aaffffff"));

        frontWavePaint = new Paint();
        frontWavePaint.setStyle(Paint.Style.FILL);
        frontWavePaint.setAntiAlias(true);
        frontWavePaint.setStrokeWidth(1);
        frontWavePaint.setColor(Color.parseColor("#55ffffff"));

        //scroll左右移动的
        waveAnimator = new ValueAnimator();
        waveAnimator.setFloatValues(0, viewWidth * 2);
        waveAnimator.setDuration(9000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(animation -> {
            if (updating) return;
            updating = true;
            float value = (float) animation.getAnimatedValue();
            // The path's period is the screen width it was built with, so wrapping the offset
            // there jumps by exactly one period and the scroll looks continuous; each 9 s cycle
            // covers two widths.
            scrollOffset = (int) value % BaseApp.getScreenWidth();

            // Rocks the ship by at most 5 degrees: value = viewWidth / 2 gives sin(pi / 2) * 5 =
            // 5, value = viewWidth gives 0, and the +360 leaves the angle unchanged.
            final float v = (float) Math.sin(value / viewWidth * 3.1415926) * 5;
            shipRotation = v + 360;
            // Bounds are recomputed every frame so the ship follows currentRise, which
            // riseAnimator changes without invalidating.
            shipDrawable.setBounds(viewWidth - ScreenUtils.dpToPx(138f),
                    (int) (viewHeight - currentRise - ScreenUtils.dpToPx(9f)),
                    viewWidth - ScreenUtils.dpToPx(34f),
                    (int) (viewHeight - currentRise + ScreenUtils.dpToPx(36f)));
            invalidate();
            updating = false;
        });
        riseAnimator = new ValueAnimator();
        riseAnimator.setFloatValues(0, 1);
        riseAnimator.setDuration(5000);
        riseAnimator.setRepeatCount(0);
        riseAnimator.addUpdateListener(animation -> {
            final float animatedValue = (float) animation.getAnimatedValue();
            // Interpolates from 20 dp to targetRise; at 3x density 20 dp is 60 px, so with
            // targetRise 200 and t = 0.5 currentRise is 60 + 0.5 * 140 = 130.
            currentRise = ScreenUtils.dpToPx(20f) + animatedValue * (targetRise - ScreenUtils.dpToPx(20f));
        });
    }

    private boolean updating = false;

    public void startWave() {
        if (waveAnimator == null) {
            return;
        }
        if (waveAnimator.isRunning()) {
            return;
        }
        waveAnimator.start();
    }

    public void startRise() {
        if (riseAnimator == null) {
            return;
        }
        if (riseAnimator.isRunning()) {
            return;
        }
        // Skips the 5 s animation when the water line is already within 20 px of the target;
        // currentRise starts at 0, while the animation itself starts from 20 dp.
        if (Math.abs(targetRise - currentRise) > 20) {
            riseAnimator.start();
        }
    }

    public void stopAnimations() {
        Logger.error(Logger.getCallerInfo());
        if (waveAnimator != null && waveAnimator.isRunning()) {
            waveAnimator.cancel();
        }
        if (riseAnimator != null && riseAnimator.isRunning()) {
            riseAnimator.cancel();
        }
    }

    public void restartAnimations() {
        Logger.error(Logger.getCallerInfo());
        startWave();
        startRise();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 测量出当前View的宽，并作为返回值返回
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);   //specMode为Match_parent或者为固定大小的时候，specMode=EXACTLY;
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 500;  //默认宽度为500px;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                //warp_content时
            case MeasureSpec.EXACTLY:
                //mathc_parent时
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                //跟父容器无关
        }
        // Overwrites the screen width set in initWave, so drawing offsets and ship bounds then use
        // the measured width.
        viewWidth = result;
        return result;
    }

    /**
     * 测量出当前View的高，并作为返回值返回
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 500;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;

        }
        viewHeight = result;
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //最高浪
        canvas.save();
        canvas.translate(-scrollOffset - viewWidth / 6, viewHeight - currentRise);//浪游出屏幕右侧
        canvas.drawBitmap(waveBitmap, 0, 0, frontWavePaint);
        canvas.restore(); // 恢复canvas

        //第二浪
        canvas.save();
        canvas.translate(-scrollOffset - viewWidth * 7 / 8, viewHeight - currentRise);//浪游出屏幕右侧
        canvas.drawBitmap(waveBitmap, 0, 0, backWavePaint);
        canvas.restore(); // 恢复canvas

        //船
        canvas.save();
        // Pivots 86 dp from the right edge on the water line, the horizontal centre of the ship
        // bounds, which run from 138 dp to 34 dp from the right.
        canvas.rotate(shipRotation, viewWidth - ScreenUtils.dpToPx(86f), viewHeight - currentRise);
        shipDrawable.draw(canvas);
        canvas.restore(); // 恢复canvas

        //低波动
        canvas.save();
        // Drawn after the ship with the opaque paint, so this wave covers the lower part of the
        // ship.
        canvas.translate(-scrollOffset -  viewWidth * 2 / 3, viewHeight - currentRise);//浪游出屏幕右侧
        canvas.drawBitmap(waveBitmap, 0, 0, wavePaint);
        canvas.restore(); // 恢复canvas

        //最底填充
        canvas.save();
        // Starts 20 dp below the water line, inside the bitmap's solid band, so no gap shows
        // between the waves and the fill.
        canvas.drawRect(0, ScreenUtils.dpToPx(20f) + (viewHeight - currentRise), BaseApp.getScreenWidth(), viewHeight, wavePaint);
        canvas.restore();
    }
}
