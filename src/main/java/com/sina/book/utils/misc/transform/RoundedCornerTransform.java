/*
 * Glide transformation that redraws a bitmap with rounded corners at the source's own size,
 * ignoring the requested output size. The radius is given in dp and fixed at construction.
 */
package com.sina.book.utils.misc.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransform extends BitmapTransformation {


    private float radius = 0f;


    public RoundedCornerTransform(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system display density, e.g. 4 dp at density 3.0 gives 12
        // px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }


    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the same size when the pool has one, else allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints source pixels wherever the rounded rectangle is filled, so only the
        // corner areas stay outside the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }


    @Override
    public String getId() {
        // The rounded radius is part of the id, so transforms with different radii are kept apart.
        return getClass().getName() + Math.round(radius);
    }

}
