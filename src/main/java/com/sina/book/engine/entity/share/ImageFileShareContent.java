/*
 * Shares an image file by path, resizing it so its area is about one megapixel.
 */
package com.sina.book.engine.entity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.sina.book.base.BaseApp;
import com.sina.book.utils.BitmapDecoder;
import com.sina.book.utils.common.Logger;

public class ImageFileShareContent extends ShareContent<String, Bitmap> {
    @Override
    protected int inJectType() {
        return ShareType.SHARE_TYPE_IMAGE_PATH;
    }

    @Override
    public Bitmap transImage(){
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes bounds only, reading the file's width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getImage(),options);
        int w = options.outWidth;
        int h = options.outHeight;
        Bitmap src = BitmapDecoder.decode(BaseApp.context,getImage());
        // The scale targets 1024*1024 pixels by area: a 2048x2048 file gives sqrt(1048576/4194304)
        // = 0.5, so 1024x1024; smaller files get a factor above 1 and are enlarged.
        float scale = (float) Math.sqrt(1024.0 * 1024 / (w * h));
        Logger.error(Logger.getCallerInfo() + scale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The same factor on both axes keeps the aspect ratio; no filtering is applied.
        bitmap = Bitmap.createBitmap(src, 0, 0, w, h, matrix, false);
        return bitmap;
    }

    public ImageFileShareContent(String path, String title, String sub, String url, String tag) {
        setTitle(title);
        setSubtitle(sub);
        setUrl(url);
        setTag(tag);
        setImage(path);
    }
}
