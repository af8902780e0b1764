package com.sina.book.useraction.newactionlog.uploginfo;

import com.sina.book.base.BaseApp;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.utils.user.UserSession;

import java.util.Map;

/**
 * 用户信息与会话信息
 */
public class UpLogUserInfo extends BaseUpLogInfo {

    @Override
    protected String getLogType() {
        return "user";
    }

    @Override
    protected void putInfo(Map<String, String> params) {
        params.put("uid", UserSession.getUid());
        params.put("login_type", BaseApp.getLoginTypeCode());
        params.put("session_start", String.valueOf(ActionLogManager.getStartTime()));
        params.put("session_count", String.valueOf(ActionLogManager.getSessionCount()));
        params.put("duration", String.valueOf(ActionLogManager.getTotalDuration()));
    }
}
