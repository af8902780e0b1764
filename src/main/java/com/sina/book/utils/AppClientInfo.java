/*
 * Supplies the client identity that outgoing requests carry: a fixed version string, the device
 * IMEI, and a distribution channel read from the installed APK. IMEI and channel are cached in
 * public static fields after the first lookup. Later calls reuse them unless the cached value is
 * the placeholder or the fallback, in which case the lookup runs again. getQueryString,
 * getParamMap and the getSign overloads all build on getVersionName and getChannel. The signatures
 * also mix in the device id from ActionLogManager and AesCipherUtils.signKey.
 */
package com.sina.book.utils;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sina.book.base.BaseApp;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.user.UserSession;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppClientInfo {
    public static String channel = "";
    public static String imei = "";
    public static String extraInfo = "";

    public AppClientInfo() {
    }

    public static String getVersionName() {
        return "4.5.0";
    }

    public static String getImei() {
        // Any non-empty value other than the fifteen-zero placeholder counts as cached. The
        // placeholder causes a fresh telephony lookup on every call.
        if (!TextUtils.isEmpty(imei) && !"000000000000000".equals(imei)) {
            return imei;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) BaseApp.context.getSystemService("phone");
                // When the default getDeviceId is null or empty, API 23 and later try slot 0 with
                // getDeviceId(0), and older releases store the placeholder.
                if(telephonyManager.getDeviceId() == null || telephonyManager.getDeviceId().equals("")) {
                    if(Build.VERSION.SDK_INT >= 23) {
                        imei = telephonyManager.getDeviceId(0);
                    } else {
                        imei = "000000000000000";
                    }
                } else {
                    imei = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                // Any failure here, such as a missing phone-state permission, leaves the
                // placeholder in the field.
                imei = "000000000000000";
            } finally {
                // Because it returns from finally, the method hands back the field on every path
                // and never lets an exception escape.
                return imei;
            }

        }
    }

    public static String getChannel() {
        // Only an empty or fallback channel starts the APK scan, so an APK without a channel entry
        // is rescanned on each call.
        if ("".equals(channel) || "14".equals(channel)) {
            String sourceDir = BaseApp.context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;
            String channelInfo = "";

            // The channel is carried by an APK entry whose name contains "wdchannel_wd_<channel>"
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration<? extends ZipEntry> inputs = zipFile.entries();

                while(inputs.hasMoreElements()) {
                    String entry = inputs.nextElement().getName();
                    if (entry.contains("wdchannel_wd_")) {
                        channelInfo = entry;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.error(Logger.getCallerInfo());
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }

            }

            // Everything after the first "_wd_" becomes the channel. For an entry
            // "x/wdchannel_wd_abc", parts[0] is "x/wdchannel" (11 chars), so the substring starts
            // at 15 and yields "abc". With no matching entry, channelInfo stays empty, split gives
            // one part, and "14" is used.
            String[] parts = channelInfo.split("_wd_");
            if (parts.length >= 2) {
                channel = channelInfo.substring("_wd_".length() + parts[0].length());
            } else {
                channel = "14";
            }
        }

        return channel;
    }

    public static String getQueryString() {
        StringBuilder builder = new StringBuilder();
        builder.append("from_client").append("=").append("android").append("&").append("version").append("=").append(getVersionName()).append("&").append("app_channel").append("=").append(getChannel());
        return builder.toString();
    }

    /**
     * Each getSign overload hashes one concatenated string with SignUtils.md5. This one puts
     * source first and AesCipherUtils.signKey last.
     */
    public static String getSign(String source) {
        return SignUtils.md5(source + getVersionName() + getChannel() + ActionLogManager.getUrlWithUdid() + AesCipherUtils.signKey);
    }

    /**
     * The caller's signKey goes just before the class key, so both keys enter the hash in that
     * order.
     */
    public static String getSign(String source, String signKey) {
        return SignUtils.md5(source + getVersionName() + getChannel() + ActionLogManager.getUrlWithUdid() + signKey + AesCipherUtils.signKey);
    }

    /**
     * Unlike the other overloads, source comes after the device id here, and addToken puts the
     * user's access token in front. Changing the order changes the hash.
     */
    public static String getSign(String source, boolean addToken) {
        String signStr = null;
        if(addToken) {
            signStr = UserSession.getAccessToken() + getVersionName() + getChannel() + ActionLogManager.getUrlWithUdid() + source + AesCipherUtils.signKey;
        } else {
            signStr = getVersionName() + getChannel() + ActionLogManager.getUrlWithUdid() + source + AesCipherUtils.signKey;
        }

        return SignUtils.md5(signStr);
    }

    /**
     * Builds a new map on each call. phone_imei may start the telephony lookup in getImei, and
     * app_channel may start the APK scan.
     */
    public static Map<String, String> getParamMap() {
        Map params = new HashMap();
        params.put("from_client", "android");
        params.put("authcode", "YOUR_AUTH_CODE");
        params.put("app_channel", getChannel());
        params.put("version", getVersionName());
        params.put("phone_imei", getImei());
        params.put("device_id", ActionLogManager.getUrlWithUdid());
        return params;
    }

}
