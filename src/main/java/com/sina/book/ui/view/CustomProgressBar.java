/*
 * A ring progress indicator. onDraw draws a full dark ring and then a blue arc whose sweep is
 * progress / max of 360 degrees, starting at the top. It can also draw an optional drawable over
 * the ring. setProgress stores the value and requests a redraw.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条
 *
 */
public class CustomProgressBar extends View {
    /**
     * 总体进度条的线宽度
     */
    private final int strokeWidth = 2;

    /**
     * 控制进度条进度值的进度
     */
    private int progress = 0;
    /**
     * 进度条的总进度
     */
    private int max = 100;

    /**
     * 进度条上绘制的图形
     */
    private Drawable drawable;
    /**
     * 构造方法中创建
     */
    private final RectF rectF;
    /**
     * 构造方法中创建
     */
    private final Paint paint;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectF = new RectF();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取view的总区域
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        //绘制区域,取最小值以达到正方形
        int areaWidth = viewWidth;
        int areaHeight = viewHeight;
        // Uses the largest square at the top-left. A 200 x 120 view, for example, draws in a 120 x
        // 120 area.
        if (viewWidth != viewHeight) {
            int min = Math.min(viewWidth, viewHeight);
            areaWidth = min;
            areaHeight = min;
        }
        //设置画笔抗锯齿
        paint.setAntiAlias(true);
        //设置画笔颜色
        paint.setColor(Color.parseColor("#2e2e2e"));
        //设置背景颜色
        canvas.drawColor(Color.TRANSPARENT);
        //设置画笔笔触宽度
        paint.setStrokeWidth(strokeWidth);
        //设置画笔风格
        paint.setStyle(Paint.Style.STROKE);

        //设置绘制的矩形的坐标
        rectF.left = 0 + 1;
        rectF.top = 0 + 1;
        rectF.right = areaWidth - 1;
        rectF.bottom = areaHeight - 1;
        //绘制进度条背景
        canvas.drawArc(rectF, -90, 360, false, paint);
        paint.setColor(Color.parseColor("#28b9ff"));
        //绘制进度条的进度部分
        float angle = 360 * ((float) this.progress / this.max);
        canvas.drawArc(rectF, -90, angle, false, paint);
        if (drawable != null) {
            // The drawable is drawn with whatever bounds the caller gave it. setDrawable does not
            // request a redraw.
            drawable.draw(canvas);
        }
    }

    /**
     * 动态设置进度条的进度
     *
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
