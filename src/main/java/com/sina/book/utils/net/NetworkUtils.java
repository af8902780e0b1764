/*
 * Reads the active network from ConnectivityManager and reduces it to one of three int codes:
 * none, Wi-Fi or mobile. isNetworkAvailable, isWifi and getNetworkType all go through
 * getActiveNetworkInfo, which picks the context and returns null when no context or no manager is
 * available.
 */
package com.sina.book.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sina.book.base.BaseApp;

/**
 * 网络状态查询；context 传 null 时使用 BaseApp.context
 */
public class NetworkUtils {

    /**
     * 网络类型及其取值
     */
    public static class NetworkStateCallback {
        /**
         * NetworkStateReceiver compares against these same codes to tell connected from
         * disconnected.
         */
        public static final int NETWORK_NONE = 0;
        public static final int NETWORK_WIFI = 1;
        public static final int NETWORK_MOBILE = 2;

        private final int type;

        public NetworkStateCallback(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkStateCallback.NETWORK_WIFI;
    }

    /**
     * @return NetworkStateCallback.NETWORK_NONE / NETWORK_WIFI / NETWORK_MOBILE
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network, or one that is not yet connected, counts as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NetworkStateCallback.NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStateCallback.NETWORK_WIFI;
        }
        // Every connected type other than Wi-Fi, Ethernet and Bluetooth included, is reported as
        // mobile.
        return NetworkStateCallback.NETWORK_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        Context ctx = context != null ? context : BaseApp.context;
        // With both the argument and BaseApp.context null, callers see no network rather than an
        // exception.
        if (ctx == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
