package com.sina.book.useraction.newactionlog.uploginfo;

import android.os.Build;

import com.sina.book.base.BaseApp;
import com.sina.book.utils.net.NetworkUtils;

import java.util.Map;

/**
 * 设备信息
 */
public class UpLogDeviceInfo extends BaseUpLogInfo {

    @Override
    protected String getLogType() {
        return "device";
    }

    @Override
    protected void putInfo(Map<String, String> params) {
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("screen", BaseApp.getScreenWidth() + "*" + BaseApp.getScreenHeight());
        params.put("network", String.valueOf(NetworkUtils.getNetworkType(BaseApp.context)));
    }
}
