/*
 * Holds the punctuation rules a line breaker uses to keep closing marks off a line's start and
 * opening marks off its end. It also has sharing helpers that draw a view into a compressed image
 * file, build request ids and turn a bitmap into PNG bytes.
 */
package com.sina.book.utils.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sina.book.base.BaseApp;
import com.sina.book.utils.common.image.CompressListener;
import com.sina.book.utils.common.image.ImageCompress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 排版标点规则，以及分享用的截图、缩略图等小工具
 */
public class PunctuationUtils {

    // 不能出现在行首的标点
    private static final String FORBIDDEN_LINE_START = "，。、；：？！）》」』】〕〉”’…—·,.;:?!)]}%";
    // 不能出现在行尾的标点
    private static final String FORBIDDEN_LINE_END = "（《「『【〔〈“‘([{";

    /**
     * @param rest 下一行的内容
     */
    public static boolean isForbiddenLineStart(String rest) {
        // Looks only at the first character: "，他说" gives true, while null or "" gives false.
        return rest != null && rest.length() > 0 && FORBIDDEN_LINE_START.indexOf(rest.charAt(0)) >= 0;
    }

    /**
     * @param line 本行的内容
     */
    public static boolean isForbiddenLineEnd(String line) {
        // Looks only at the last character: "他说“" ends with an opening quote and gives true.
        return line != null && line.length() > 0 && FORBIDDEN_LINE_END.indexOf(line.charAt(line.length() - 1)) >= 0;
    }

    /**
     * 把控件画成图片保存，并压缩到不超过 maxSize（KB）
     */
    public static void captureLayout(View view, int maxSize, CompressListener listener) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. RGB_565 drops transparency.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        String path = BitmapSaver.saveBitmap("capture" + System.currentTimeMillis(), bitmap);
        // The pixels are already saved to the file, so the bitmap is freed before compression
        // reads that file.
        bitmap.recycle();
        ImageCompress.with(BaseApp.context).load(path).setMaxSize(maxSize).compress(listener).start();
    }

    /**
     * 微信请求的唯一标识
     */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 图片转为 PNG 字节（微信缩略图）
     */
    public static byte[] toThumbData(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
