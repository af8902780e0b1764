package com.sina.book.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtils {

    // 中国大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }
}
