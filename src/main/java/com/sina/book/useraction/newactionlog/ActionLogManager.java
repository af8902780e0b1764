/*
 * Keeps per-process session state for the action log in static fields: start time, a per-day
 * session count and accumulated duration. `init` resets the timing state and bumps the day's
 * session counter stored in preferences. It then queues a device-info upload, clears any events
 * left marked as uploading, and refreshes the UDID. `flushLogs` pushes device info, user info and
 * pending events. `getUrlWithUdid` and `joinUrlParams` assemble the upload URL.
 */
package com.sina.book.useraction.newactionlog;

import android.content.Context;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.useraction.actionstatistic.UdidHelper;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.TimeUtils;

/**
 * ActionLog 初始化管理器，维护会话
 */
public class ActionLogManager {

    //会话开始时间
    private static Long startTime;
    //日会话数
    private static Integer sessionCount = 1;
    //会话总时长
    private static Long totalDuration = 0L;

    public static void init(Context context) {
        startTime = System.currentTimeMillis();
        totalDuration = 0L;

        // Stored form is `<millis>_<count>`, written at the end of this method; an empty string
        // means no session was ever recorded.
        String countSession = PrefsManager.getInstance().getString("action_log_mannager", "");

        if (countSession.equals("")) {
            sessionCount = 1;
        } else {
            String[] params = countSession.split("_");
            // Only the timestamp half decides whether the stored count still applies.
            boolean isNotToday = TimeUtils.isNotToday(Long.parseLong(params[0]));

            // Example: stored `<today's millis>_3` gives a session count of 4; the same value
            // saved on an earlier day resets the count to 1.
            if (isNotToday) {
                sessionCount = 1;
            } else {
                sessionCount = Integer.parseInt(params[1]) + 1;
            }
        }
        //数据更新
        PrefsManager.getInstance().putString("action_log_mannager", System.currentTimeMillis() + "_" + sessionCount);
        //一次性发布固定的
        ActionLogger.getInstance().uploadDeviceInfo();
        //确认没有在发送中的内容
        BookRepository.resetUploadingEvents();
        //udid信息更新
        UdidHelper.init(context);

    }


    /**
     * 刷新日志信息，发送数据的方法
     */
    public static void flushLogs() {
        //每次发送实时设备参数
        ActionLogger.getInstance().uploadDeviceInfo();
        //每次发送实时用户参数
        ActionLogger.getInstance().uploadUserInfo();
        //刷新日志的参数
        ActionLogger.getInstance().flushEvents();

    }

    /**
     * Falls back to the current time if `init` has not run yet, and keeps that value for later
     * calls.
     */
    public static long getStartTime() {
        if (startTime == null) {
            startTime = System.currentTimeMillis();
        }

        return startTime;
    }

    public static Integer getSessionCount() {
        return sessionCount;
    }

    public static long getTotalDuration() {
        return totalDuration;
    }

    /**
     * 获取包含具体发布的日志URL
     */
    public static String getUrlWithUdid() {
        // A `REPLACE_UDID` marker in the URL is swapped for the real UDID. If none is known yet, a
        // UDID lookup is started and `null` is returned, so callers must treat `null` as "not
        // ready yet".
        String url = LogDeviceHelper.getUrl();
        if (url.indexOf("REPLACE_UDID") != -1) {
            if (UdidHelper.hasUdid()) {
                url = url.replaceFirst("REPLACE_UDID", UdidHelper.getUdid());
            } else {
                UdidHelper.init(BaseApp.context);
                return null;
            }
        }
        return url;

    }

    /**
     * Adds to the total that `init` resets to 0 at each session start.
     */
    public static void addDuration(long time) {
        totalDuration += time;
    }

    /**
     * 输入URL和param，生成新的URL
     */
    public static String joinUrlParams(String oldUrl, String param) {
        // The `actionNull` comparison comes first; `equals(null)` is false, so a `null` URL still
        // reaches the `null` check. An unusable URL yields `actionNull` rather than `null`.
        if (BaseApp.instance.getResources().getString(R.string.actionNull).equals(oldUrl) || oldUrl == null || oldUrl.isEmpty()) {
            return BaseApp.instance.getResources().getString(R.string.actionNull);
        }

        if (BaseApp.instance.getResources().getString(R.string.actionNull).equals(param) || param == null || param.isEmpty()) {
            return oldUrl;
        }

        String hasParam = "&";
        if (!oldUrl.contains("?")) {
            hasParam = "?";
        }
        return oldUrl + hasParam + param;
    }
}
