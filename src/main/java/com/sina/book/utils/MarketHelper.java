/*
 * Opens an app's page in an app store and lists the installed apps that can handle an intent. A
 * lazily created single instance is reached through getInstance, and both methods work only from
 * their arguments.
 */
package com.sina.book.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.book.engine.entity.AppInfo;
import com.sina.book.ui.view.AppToast;

import java.util.ArrayList;
import java.util.List;

public class MarketHelper {

    List<AppInfo> appList = new ArrayList<>();
    private static MarketHelper instance;

    private MarketHelper() {
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * locked check keeps two threads that both saw null from each building one.
     */
    public static MarketHelper getInstance() {
        if (instance == null) {
            synchronized (MarketHelper.class) {
                if (instance == null) {
                    instance = new MarketHelper();
                }
            }
        }
        return instance;
    }


    public void openMarket(Context context, String appPkg, String marketPkg) {
        try {
            if (!TextUtils.isEmpty(appPkg)) {
                Uri uri = Uri.parse("market://details?id=" + appPkg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(marketPkg)) {
                    intent.setPackage(marketPkg);
                }
                // NEW_TASK lets this start an activity from a non-Activity context such as the
                // application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            AppToast.showToast("此应用市场打开失败", Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }


    /**
     * Returns one AppInfo for each activity that resolves the intent with MATCH_DEFAULT_ONLY, or
     * null when the package manager returns null. An empty match list gives an empty list.
     */
    public List<AppInfo> queryAppInfos(Intent intent, PackageManager pm) {
        List<AppInfo> appList = new ArrayList<AppInfo>();
        List<ResolveInfo> resolveinfo = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveinfo != null) {
            for (ResolveInfo info : resolveinfo) {
                AppInfo app = new AppInfo();
                app.setAppName(info.loadLabel(pm).toString());
                app.setAppIcon(info.loadIcon(pm));
                app.setPackageName(info.activityInfo.packageName);
                appList.add(app);
            }
        } else {
            appList = null;
        }
        return appList;
    }

}
