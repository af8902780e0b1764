/*
 * Draws the ImageView's drawable clipped to a circle centred in the padded content area,
 * optionally inside a ring in the main colour. onDraw replaces the ImageView's own drawing: it
 * renders the drawable into an offscreen bitmap of the content size and paints that through a
 * shader onto a circle. It then strokes the ring if the width set by setBorderWidth is positive.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sina.book.R;

/**
 * ImageView that shows its image cropped to a circle, with an optional border ring (used to
 * mark the selected item). The border width is in pixels.
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth = 0;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
    }

    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * Nothing is drawn when there is no drawable or the padding leaves no room.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // The drawable is stretched over the whole content size, so scaleType has no effect on
        // this view.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(bitmapCanvas);
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;
        canvas.save();
        // Translating to the content origin lines up the shader's bitmap with the circle drawn at
        // the content centre.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // The image circle shrinks by the border width so the ring doesn't cover it. For example,
        // 100x80 content with a border of 4 gives radius 40 and an image radius of 36.
        canvas.drawCircle(width / 2f, height / 2f, radius - borderWidth, bitmapPaint);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so radius minus half the width puts the ring
            // between 36 and 40 in the same example.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
