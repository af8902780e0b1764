/*
 * Builds MD5 signatures as 32-character lowercase hex strings. sign and buildSmsSign copy the
 * parameters into a TreeMap ordered by key, then join only the values in that order, using ':' or
 * a given separator, and hash the result. Keys therefore never appear in the signed text, and the
 * same values give the same signature whatever order the caller inserted them in. md5File hashes a
 * file's contents into the same hex form.
 */
package com.sina.book.utils;

import android.text.TextUtils;

import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.utils.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class SignUtils {
    /**
     * Hashes the string's bytes in the platform default charset. Returns null only when MD5 is
     * unavailable, and null input throws NullPointerException.
     */
    public static String md5(String byteStr) {
        MessageDigest md = null;
        String digestStr = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(byteStr.getBytes());
            digestStr = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (digestStr != null) {
            digestStr = digestStr.toLowerCase();
        }
        return digestStr;
    }

    /**
     * Lowercase table indexed by a 4-bit nibble value from 0 to 15.
     */
    private static byte[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * md5签名
     */
    public static String sign(Map<String, String> params) {
        // For example, {b="2", a="1"} sorts to a, b, joins to "1:2" and returns md5("1:2"). A null
        // or empty map makes the join return null, and md5 then throws NullPointerException.
        return md5(joinValues(toSortedMap(params), false));
    }

    /**
     * 计算一个文件的md5值
     *
     * @param file
     *            文件
     * @return md5字符串
     */
    public static String md5File(File file) {
        MessageDigest digest = null;
        FileInputStream in = null;
        // The file is read in 2048-byte chunks, so its size is not bounded by memory. Any error,
        // such as a missing file, is logged and null is returned, and the stream is closed in
        // finally either way.
        byte buffer[] = new byte[2048];
        int len;
        String str = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            str = toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    private static String toHex(byte bytes[]) {
        byte[] hexBytes = new byte[bytes.length * 2];
        int i = 0;
        for (byte b : bytes) {
            // Masking with 0xFF avoids sign extension of negative bytes, and the high nibble is
            // written first. For 0xAB, v=171, 171>>4=10 gives 'a' and 171&0xF=11 gives 'b'.
            int v = b & 0xFF;
            hexBytes[i++] = HEX_DIGITS[v >> 4];
            hexBytes[i++] = HEX_DIGITS[v & 0xF];
        }
        return new String(hexBytes);
    }

    /**
     * Returns null for a null or empty map. With encode false, a null value is appended as the
     * text "null"; with encode true, null or empty values become "" and the rest are URL-encoded
     * in UTF-8.
     */
    private static String joinValues(Map<String, String> map, boolean encode) {
        String s = null;

        if (map != null && map.size() > 0) {
            StringBuilder sb = new StringBuilder();
            try {
                int i = 0;

                Set<Entry<String, String>> entries = map.entrySet();
                Iterator<Entry<String, String>> iterator = entries.iterator();

                Entry<String, String> entry;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    sb.append(encode ? URLEncoder.encode(TextUtils.isEmpty(entry
                            .getValue()) ? "" : entry.getValue(),
                            "UTF-8") : entry.getValue());
                    // The counter places ':' only between values and never after the last one, so
                    // three entries give "v1:v2:v3".
                    if (++i < map.size()) {
                        sb.append(':');
                    }
                }

                s = sb.toString();
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Encoding not supported: "
                        + "UTF-8", e);
            }
        }

        return s;
    }

    private static String signWithSeparator(Map<String, String> params,
            String SEP) {
        String data = joinWithSeparator(toSortedMap(params), SEP, false);
        // Logs the caller's details at error level before the data is hashed.
        Logger.error(Logger.getCallerInfo());
        return md5(data);
    }

    /**
     * Same join as joinValues, but with SEP between values instead of ':'.
     */
    private static String joinWithSeparator(Map<String, String> map,
            String SEP, boolean encode) {
        String s = null;

        if (map != null && map.size() > 0) {
            StringBuilder sb = new StringBuilder();
            try {
                int i = 0;

                Set<Entry<String, String>> entries = map.entrySet();
                Iterator<Entry<String, String>> iterator = entries.iterator();

                Entry<String, String> entry;
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    sb.append(encode ? URLEncoder.encode(TextUtils.isEmpty(entry
                            .getValue()) ? "" : entry.getValue(),
                            "UTF-8") : entry.getValue());
                    if (++i < map.size()) {
                        sb.append(SEP);
                    }
                }

                s = sb.toString();
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Encoding not supported: "
                        + "UTF-8", e);
            }
        }

        return s;
    }

    /**
     * Returns null rather than an empty map when params is null or empty; otherwise returns a new
     * TreeMap copy and leaves params untouched.
     */
    public static Map<String, String> toSortedMap(Map<String, String> params) {
        Map<String, String> sorteredParams = null;

        if (params != null && !params.isEmpty()) {
            sorteredParams = new TreeMap<String, String>(
                    new StringKeyComparator());
            sorteredParams.putAll(params);
        }

        return sorteredParams;
    }

    private static class StringKeyComparator implements Comparator<Object> {

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareStrings((String) arg0, (String) arg1);
        }

        public int compareStrings(String str1, String str2) {
            // Plain String.compareTo, which is case-sensitive and compares UTF-16 code units, so
            // "Z" sorts before "a".
            return str1.compareTo(str2);
        }
    }

    public static String buildSmsSign(String phoneNumber, String sendType,
            String pRand) {
        // Key order fixes the signed text as device_id, from_client, phone_imei, phone_number,
        // phone_rand, send_type, ukey. The values are therefore hashed as
        // "deviceId|android|imei|phone|rand|sendType|ukey".
        Map<String, String> smsSignMap = new HashMap<String, String>();
        smsSignMap.put("phone_number", phoneNumber);
        smsSignMap.put("phone_rand", pRand);
        smsSignMap.put("device_id", ActionLogManager.getUrlWithUdid());
        smsSignMap.put("phone_imei", AppClientInfo.getImei());
        smsSignMap.put("send_type", sendType);
        smsSignMap.put("from_client", "android");
        smsSignMap.put("ukey", "YOUR_UKEY");
        return signWithSeparator(smsSignMap, "|");
    }
}
