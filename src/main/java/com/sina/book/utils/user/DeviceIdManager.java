/*
 * Keeps a random UUID for each install in a private preferences file. init must run once with a
 * context: it loads the stored id and, if none is stored, generates one and writes it
 * synchronously with commit. getDeviceId is static and reads the file directly through
 * BaseApp.context, so it works without the singleton but returns its default until init has stored
 * an id.
 */
package com.sina.book.utils.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.book.base.BaseApp;

import java.util.UUID;

public class DeviceIdManager {
    private String deviceId;
    private Context context;
    private static DeviceIdManager instance;
    private static SharedPreferences prefs = null;

    public DeviceIdManager(Context context) {
        this.context = context;
    }

    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        prefs = context.getSharedPreferences("system_device_id", Context.MODE_PRIVATE);
        // An empty result means no id is stored yet. The key spelling must stay the same as in
        // getDeviceId.
        deviceId = prefs.getString("dervice_id", "");
        if ("".equals(deviceId)) {
            deviceId = generateDeviceId();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("dervice_id", deviceId);
            editor.commit();
        }
    }

    public static String getDeviceId() {
        return BaseApp.context.getSharedPreferences("system_device_id", Context.MODE_PRIVATE).getString("dervice_id", "dervice_id");
    }

    private String generateDeviceId() {
        return UUID.randomUUID().toString();
    }
}
