/*
 * Starts the system camera to save a photo into a new timestamped file and keeps that file's path
 * in a static field, so the caller's onActivityResult for REQUEST_CAMERA can read it with
 * getPhotoPath.
 */
package com.sina.book.utils.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照：照片存到临时目录，结果以请求码 257 返回，路径由 getPhotoPath 取得
 */
public class CameraUtils {

    public static final int REQUEST_CAMERA = 257;

    private static String photoPath;

    public static void openCamera(Activity activity) {
        File photo = new File(StorageUtils.getDirectory(27), "photo_" + System.currentTimeMillis() + ".jpg");
        // Each call replaces the stored path.
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static String getPhotoPath() {
        return photoPath;
    }
}
