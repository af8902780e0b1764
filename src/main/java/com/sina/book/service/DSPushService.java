/*
 * An Android service that hands every lifecycle callback to the push SDK's GTServiceManager
 * singleton. Each callback first logs the caller info at error level, after the super call where
 * there is one. Because of this, the SDK holds all of the service's behaviour.
 */
package com.sina.book.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;
import com.sina.book.utils.common.Logger;

public class DSPushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.error(Logger.getCallerInfo());
        GTServiceManager.getInstance().onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.error(Logger.getCallerInfo());
        // The start mode returned to the system comes from the SDK rather than from super, so the
        // SDK decides how the service is restarted.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.error(Logger.getCallerInfo());
        // Binding is left entirely to the SDK, which supplies the binder.
        return GTServiceManager.getInstance().onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.error(Logger.getCallerInfo());
        GTServiceManager.getInstance().onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.error(Logger.getCallerInfo());
        GTServiceManager.getInstance().onLowMemory();
    }
}
