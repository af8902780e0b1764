/*
 * Base for the ways of sending. Subclasses implement sendInfo and may call upload, which posts the
 * info's params through the shared API client and returns whether the request succeeded.
 */
package com.sina.book.useraction.newactionlog.sender;

import com.sina.book.api.ApiClient;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.useraction.newactionlog.uploginfo.BaseUpLogInfo;

import retrofit2.Response;

/**
 * 统计信息的发送方式，在后台线程调用
 */
public abstract class LogSender {

    public abstract void sendInfo(BaseUpLogInfo info);

    /**
     * 同步上报到统计接口；还没有 udid 时不发送
     *
     * @return 是否上报成功
     */
    protected boolean upload(BaseUpLogInfo info) {
        // A null URL means there is no udid yet, and the caller sees false, the same as a failed
        // request.
        if (ActionLogManager.getUrlWithUdid() == null) {
            return false;
        }
        try {
            Response<String> response = ApiClient.getInstance().getService().sendStat(info.getParams()).execute();
            return response.isSuccessful();
        } catch (Exception e) {
            // Any network or conversion exception is reported as a failure instead of being
            // thrown.
            e.printStackTrace();
            return false;
        }
    }
}
