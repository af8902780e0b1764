package com.sina.book.utils;

/**
 * 请求签名的附加值，与版本、渠道、设备号等一起做 md5（见 AppClientInfo.getSign）
 */
public class AesCipherUtils {

    public static final String signKey = "YOUR_SIGN_KEY";
}
