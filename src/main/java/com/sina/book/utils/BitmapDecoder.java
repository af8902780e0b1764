package com.sina.book.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码与压缩保存
 */
public class BitmapDecoder {

    /**
     * 按原尺寸解码文件或 content:// 地址的图片
     */
    public static Bitmap decode(Context context, String path) {
        if (path != null && path.startsWith("content://")) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(Uri.parse(path));
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 按屏幕大小缩小采样后解码
     */
    public static Bitmap loadScaled(Activity activity, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
                && options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以 JPEG 保存，逐步降低质量直到不超过 maxKb
     */
    public static void saveCompressed(Bitmap bitmap, String path, int maxKb) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
    }
}
