/*
 * Claims a welfare reward and reports the outcome only through EventBus, never as a return value.
 * Both public entry points pass their type to receiveWelfare, which builds a signed request and
 * enqueues it. A reply with data also records a preference timestamp before the event is posted.
 */
package com.sina.book.engine.model.welfare;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.eventbusbean.EBWelfareEvent;
import com.sina.book.engine.entity.net.welfaer.Welfare;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 领取福利：阅读中（类型 "1"）与书架（类型 "2"）。
 * 结果以 EBWelfareEvent 发出：code 1 领到福利，code 2 没有可领的福利。
 */
public class WelfareModel {

    /**
     * Sent as the type parameter and also used as the first part of the signed string.
     */
    public static final String TYPE_READ = "1";

    public static final String TYPE_SHELF = "2";

    public void getReadWelfare(String bid, String cid) {
        receiveWelfare(TYPE_READ, bid, cid);
    }

    public void getShelfWelfare() {
        // The shelf claim has no book or chapter, so both ids are passed as empty strings.
        receiveWelfare(TYPE_SHELF, "", "");
    }

    private void receiveWelfare(String type, String bid, String cid) {
        // Returns without posting any event, so a subscriber waiting for a result gets nothing
        // while logged out or offline.
        if (!BaseApp.checkLoginState(false) || !NetworkUtils.isNetworkAvailable(null)) {
            return;
        }
        // The signature input is type, bid and cid joined in that order, so changing the order or
        // the arguments changes the signature.
        ApiClient.getInstance().getService()
                .receiveWelfare(UserSession.getAccessToken(), type, bid, cid, AppClientInfo.getSign(type + bid + cid, true))
                .enqueue(new ApiCallback<Welfare>() {
                    @Override
                    public void success(Call<Welfare> call, Response<Welfare> response) {
                        Welfare.DataBean data = response.body().getData();
                        if (data == null) {
                            EventBus.getDefault().post(new EBWelfareEvent(2, type, "", "", ""));
                            return;
                        }
                        // 有新福利时个人中心显示红点，直到打开福利页
                        PrefsManager.getInstance().putLong("user_welfare", System.currentTimeMillis());
                        // The remaining time is computed from the server's now_time against the
                        // voucher end time, not from the device clock.
                        EventBus.getDefault().post(new EBWelfareEvent(1, type, data.getTitle(), data.getCover(),
                                TimeUtils.formatRemainingTime(data.getNow_time(), data.getVocher_end_time())));
                    }

                    @Override
                    public void other(Call<Welfare> call, Response<Welfare> response) {
                        // Any non-success reply is reported with the same code 2 as an empty
                        // reply, so subscribers cannot tell a rejection from "nothing to claim".
                        EventBus.getDefault().post(new EBWelfareEvent(2, type, "", "", ""));
                    }
                });
    }
}
