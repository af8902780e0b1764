/*
 * Reads the signed-in user's identity from preferences written at login. The uid and access token
 * come from the com_weibo_sdk_android file that LoginManager.saveWeiboToken fills, and the name
 * and sex come from PrefsManager. Each string getter returns an empty string when nothing is
 * stored.
 */
package com.sina.book.utils.user;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sina.book.base.BaseApp;
import com.sina.book.utils.PrefsManager;

public class UserSession {
    @SuppressLint("WrongConstant")
    public static String getUid() {
        return BaseApp.instance.getSharedPreferences("com_weibo_sdk_android",
                Context.MODE_APPEND).getString("uid", "");
    }

    @SuppressLint("WrongConstant")
    public static String getAccessToken() {
        return BaseApp.instance.getSharedPreferences("com_weibo_sdk_android",
                Context.MODE_APPEND).getString("access_token", "");
    }

    public static boolean isMale() {
        boolean isMale;
        // A server sex of -1, whether unset or stored for N, falls back to the local
        // PREFERENCES_UESR_SEX value. In both keys only 0 counts as male, so a stored 1 gives
        // false.
        if (PrefsManager.getInstance().getInt("PREFERENCES_NET_UESR_SEX", -1) == -1) {
            isMale = !(PrefsManager.getInstance().getInt("PREFERENCES_UESR_SEX", 0) != 0);
        } else {
            isMale = !(PrefsManager.getInstance().getInt("PREFERENCES_NET_UESR_SEX", -1) != 0);
        }
        return isMale;
    }

    public static String getUserName() {
        return PrefsManager.getInstance().getString("PREFERENCES_UNAME", "");
    }
}
