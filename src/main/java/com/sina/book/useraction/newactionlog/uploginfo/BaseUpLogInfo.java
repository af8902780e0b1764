package com.sina.book.useraction.newactionlog.uploginfo;

import com.sina.book.utils.AppClientInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次统计上报的内容：公共参数（客户端、版本、渠道、设备号）加各类信息自己的参数
 */
public abstract class BaseUpLogInfo {

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>(AppClientInfo.getParamMap());
        params.put("log_type", getLogType());
        putInfo(params);
        // a device without an IMEI gives null, which a query map can't carry
        params.replaceAll((key, value) -> value == null ? "" : value);
        return params;
    }

    protected abstract String getLogType();

    protected abstract void putInfo(Map<String, String> params);
}
