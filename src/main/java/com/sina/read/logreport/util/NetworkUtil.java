/*
 * Reports whether the active network is a connected mobile or Wi-Fi link. Both checks read the
 * active NetworkInfo through one helper, and answer false when there is no ConnectivityManager, no
 * active network or no connection.
 */
package com.sina.read.logreport.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service yields null here, so both callers answer false instead of
        // throwing.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
