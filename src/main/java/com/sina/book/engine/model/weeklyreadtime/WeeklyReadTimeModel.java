/*
 * Reads this week's total from the server and uploads read time kept in a WeeklyReadBean, in whole
 * minutes. The bean holds readTime and uploadTime in milliseconds, and only their difference,
 * rounded down to minutes, is sent. After a send, uploadTime advances by exactly the minutes sent,
 * so leftover seconds wait for a later upload. Each branch of addReadTime ends in one call to the
 * WeeklyReadCallback.
 */
package com.sina.book.engine.model.weeklyreadtime;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.WeeklyReadCallback;
import com.sina.book.engine.entity.WeeklyReadTime.NetWeeklyReadTime;
import com.sina.book.engine.entity.custom.WeeklyReadBean;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 本周阅读时长：服务器按分钟计
 */
public class WeeklyReadTimeModel {

    /**
     * Milliseconds per minute, 60,000, held as a long so that the products below are computed in
     * long.
     */
    private static final long MINUTE = 60L * 1000L;

    public void getNetReadTime(ApiCallback<NetWeeklyReadTime> callback) {
        ApiClient.getInstance().getService().fetchWeeklyReadTime(UserSession.getAccessToken()).enqueue(callback);
    }

    /**
     * 上报还未上报的整分钟数。上报成功后推进 uploadTime 并回调 onReadDataChanged，
     * 没有上报或上报失败时原样回调 onReadDataLoaded。
     */
    public void addReadTime(WeeklyReadBean bean, WeeklyReadCallback callback) {
        // Example: readTime 200,000 ms and uploadTime 50,000 ms differ by 150,000 ms, which gives
        // 2 minutes; the 30,000 ms remainder is not sent.
        int minutes = (int) ((bean.getReadTime() - bean.getUploadTime()) / MINUTE);
        // With nothing to send, no login, or no network, the bean is returned unchanged.
        // isNetworkAvailable is given a null context here.
        if (minutes <= 0 || !BaseApp.checkLoginState(false) || !NetworkUtils.isNetworkAvailable(null)) {
            callback.onReadDataLoaded(bean);
            return;
        }
        // stime is in Unix seconds. The signature covers stime followed by minutes; for example,
        // "1000" and 2 sign "10002".
        String stime = String.valueOf(System.currentTimeMillis() / 1000);
        ApiClient.getInstance().getService()
                .addUserReadTime(UserSession.getAccessToken(), stime, minutes, AppClientInfo.getSign(stime + minutes, true))
                .enqueue(new ApiCallback<Common>() {
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {
                        // Continuing the example, uploadTime becomes 50,000 + 120,000 = 170,000,
                        // which leaves 30,000 ms pending.
                        bean.setUploadTime(bean.getUploadTime() + minutes * MINUTE);
                        callback.onReadDataChanged(bean);
                    }

                    @Override
                    public void other(Call<Common> call, Response<Common> response) {
                        // A reply handled by other leaves uploadTime unchanged, so the same
                        // minutes are sent again next time.
                        callback.onReadDataLoaded(bean);
                    }

                    @Override
                    public void onFailure(Call<Common> call, Throwable t) {
                        // super.onFailure keeps ApiCallback's own failure handling, and the bean
                        // is then returned unchanged.
                        super.onFailure(call, t);
                        callback.onReadDataLoaded(bean);
                    }
                });
    }
}
