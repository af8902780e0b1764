/*
 * Plain holder for one app's label, icon and package name; every field starts null and is filled
 * through its setter.
 */
package com.sina.book.engine.entity;

import android.graphics.drawable.Drawable;

/**
 * 可处理某个 Intent 的应用
 */
public class AppInfo {
    private String appName;
    private Drawable appIcon;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
