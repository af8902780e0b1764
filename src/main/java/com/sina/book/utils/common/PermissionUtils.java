/*
 * Checks runtime permissions for an Activity and requests, under REQUEST_CODE, only those not yet
 * granted. The answer arrives in the activity's onRequestPermissionsResult, where isAllGranted
 * judges the results and handlePermissionDenied sends the user to the app's settings page.
 */
package com.sina.book.utils.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查并以请求码 0 申请缺少的权限，结果在 onRequestPermissionsResult 中处理
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 0;

    // 应用运行需要的权限：存储（书籍、图片、缓存目录）与设备号
    private static final String[] APP_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 不传权限时检查应用运行需要的权限
     *
     * @return 已全部授予；否则申请缺少的权限并返回 false
     */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        // A call with no arguments or a null array checks the app's own permission set.
        if (permissions == null || permissions.length == 0) {
            permissions = APP_PERMISSIONS;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested: with storage granted and phone state not,
        // the dialog asks for phone state alone.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    public static boolean isAllGranted(int[] grantResults) {
        // An empty result array, as Android returns when the request is interrupted, counts as
        // refused.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限被拒绝：提示并打开本应用的设置页
     */
    public static void handlePermissionDenied(Activity activity) {
        ToastUtil.showToast(activity, "缺少必要的权限，请在设置中开启");
        // Opens this package's details page in the system settings, where the user can switch the
        // permissions on.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
