package com.sina.book.useraction.newactionlog;

/**
 * 日志中的设备标识模板，REPLACE_UDID 在取用时替换为本机 udid（见 ActionLogManager.getUrlWithUdid）。
 * 该值也作为请求的 device_id 参与签名，因此只能是不含 ?、&、= 的单个值。
 */
class LogDeviceHelper {

    private static final String DEVICE_URL = "REPLACE_UDID";

    static String getUrl() {
        return DEVICE_URL;
    }
}
