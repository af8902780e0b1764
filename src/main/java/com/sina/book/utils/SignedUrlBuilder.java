/*
 * Rewrites a URL to https and rebuilds its query with a fixed set of client parameters added. The
 * existing query is parsed into a map, the common keys are added over it, and every pair is joined
 * back onto the base URL.
 */
package com.sina.book.utils;

import com.sina.book.useraction.newactionlog.ActionLogManager;

import java.util.HashMap;
import java.util.Map;

public class SignedUrlBuilder {

    /**
     * Switches the URL to https and appends the common request parameters
     * (auth code, client info, device ID) to its query.
     */
    public static String appendCommonParams(String url) {
        String query = "";
        // Only a single "?" is handled: for "a?b?c", split gives three parts, so the query stays
        // empty and only "a" is kept.
        if (url.contains("?")) {
            String[] parts = url.split("[?]");
            url = parts[0];
            if (parts.length == 2) {
                query = parts[1];
            }
        }
        if (url.contains("http://")) {
            url = url.replaceFirst("http://", "https://");
        }
        Map<String, Object> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps "=" inside values, so "k=a=b" gives key "k" and value "a=b"; a
            // pair without "=" gets an empty value.
            String[] keyValue = pair.split("=", 2);
            String key = keyValue[0];
            String value = "";
            if (keyValue.length == 2) {
                value = keyValue[1];
            }
            // A later duplicate key overwrites an earlier one, and the common parameters below
            // overwrite same-named keys taken from the URL.
            params.put(key, value);
        }
        params.put("authcode", "AUTHCODE_PLACEHOLDER");
        params.put("from_client", "android");
        params.put("app_channel", AppClientInfo.getChannel());
        params.put("version", AppClientInfo.getVersionName());
        params.put("phone_imei", AppClientInfo.getImei());
        params.put("device_id", ActionLogManager.getUrlWithUdid());
        // HashMap order decides the parameter order, and every pair is followed by "&", so the
        // result ends with "&".
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            stringBuffer.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        return url + "?" + stringBuffer.toString();
    }
}
