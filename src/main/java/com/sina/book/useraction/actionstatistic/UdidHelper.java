/*
 * Keeps one identifier for this install in private shared preferences. init loads it or, when it
 * is missing or empty, generates and stores one. getUdid can also load the stored value lazily
 * through the application context when init has not run in this process.
 */
package com.sina.book.useraction.actionstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.sina.book.base.BaseApp;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * OpenUDID：本机唯一标识，保存在 openudid_prefs（OpenUDIDService 向绑定方提供同一值）
 */
public class UdidHelper {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    // 部分设备共用的错误 ANDROID_ID
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * Cached identifier. It stays null until init runs, or until getUdid finds a stored value, and
     * it stays null if the preferences hold none.
     */
    private static String udid;

    public static synchronized void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        udid = preferences.getString(PREF_KEY, null);
        if (TextUtils.isEmpty(udid)) {
            udid = generateUdid(context);
            // apply writes in the background, but udid is already set in memory, so getUdid in
            // this process sees the value at once.
            preferences.edit().putString(PREF_KEY, udid).apply();
        }
    }

    public static boolean hasUdid() {
        // Goes through getUdid, so a stored id is found even if init was never called.
        return !TextUtils.isEmpty(getUdid());
    }

    public static String getUdid() {
        if (udid == null && BaseApp.context != null) {
            udid = BaseApp.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREF_KEY, null);
        }
        return udid;
    }

    private static String generateUdid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to a random id when ANDROID_ID is missing, equals the shared bad value, or is
        // shorter than 15 characters.
        if (TextUtils.isEmpty(androidId) || BAD_ANDROID_ID.equals(androidId) || androidId.length() < 15) {
            // 64 random bits printed in hex give at most 16 characters; leading zeros are dropped,
            // so the id can be shorter.
            return new BigInteger(64, new SecureRandom()).toString(16);
        }
        return androidId;
    }
}
