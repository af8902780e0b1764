/*
 * Image checks on a path that look only at the text after its last dot, plus a size test on the
 * file itself.
 */
package com.sina.book.utils.common.image;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 操作图片的实用工具
 */

class ImageFileUtils {

    private static List<String> imageExtensions;

    static {
        imageExtensions = new ArrayList<>();
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("png");
        imageExtensions.add("webp");
        imageExtensions.add("gif");
    }

    // 是否图片文件
    static boolean isImageFile(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        } else {
            // Without a dot, lastIndexOf gives -1 and the whole string is compared, so a bare
            // "png" counts as an image.
            int start = source.lastIndexOf(".");
            int end = source.length();
            String tmp = source.substring(start + 1, end);
            return imageExtensions.contains(tmp.toLowerCase());
        }
    }

    //是否jpeg格式图片
    static boolean isJpeg(String source) {
        boolean isJpeg = false;
        if (!TextUtils.isEmpty(source)) {
            int start = source.lastIndexOf(".");
            int end = source.length();
            // The slice keeps the dot and is tested with contains, so ".JPEG" and ".jpg" both
            // pass; the path must contain a dot, or substring(-1) throws.
            String tmp = source.substring(start, end);
            isJpeg = tmp.toLowerCase().contains("jpg") || tmp.toLowerCase().contains("jpeg");
        }
        return isJpeg;
    }

    // 图片文件扩展名
    static String getExtension(String source) {
        if (TextUtils.isEmpty(source)) {
            return ".jpg";
        } else {
            int start = source.lastIndexOf(".");
            int end = source.length();
            return source.substring(start, end);
        }
    }

    // 图片文件是否大于指定大小(KB)

    static boolean isLargerThanKb(int maxSize, String source) {
        // A limit of zero or less treats every file as larger.
        if (maxSize <= 0) {
            return true;
        }
        File file = new File(source);
        // maxSize << 10 turns KB into bytes, e.g. 200 gives 204800; a missing file never counts as
        // larger.
        return file.exists() && file.length() > (maxSize << 10);
    }

}
