/*
 * Fetches pages of the user's payment log and marks entries for display grouped by year. Both
 * fetch overloads read the access token at call time and enqueue the call; only the second
 * attaches a failure listener first. toGroup rewrites each entry's type in place and keeps the
 * list's order.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.user.ConsumelogPay;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ConsumelogPayModel {

    public void getConsumelogPaysData(int page, int psize, ApiCallback<ConsumelogPay> callback) {
        String token = UserSession.getAccessToken();
        Call<ConsumelogPay> call = ApiClient.getInstance().getService().fetchConsumePayLog(token,page, psize);
        call.enqueue(callback);

    }
    public void getConsumelogPaysData(int page, int psize, ApiCallback<ConsumelogPay> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        Call<ConsumelogPay> call = ApiClient.getInstance().getService().fetchConsumePayLog(token,page, psize);
        call.enqueue(callback);

    }

    /**
     * 对服务器返回的数据按年份分组，年份第一次出现的数据作为组标题，之后相同年份的数据归入同一组
     *
     * @param datas
     */
    public void toGroup(List<ConsumelogPay.ConsumelogBean.DataBean> datas) {
        List<String> yearList = new ArrayList<>();

        // The year list acts as a set of years already seen, so the check depends on the input
        // order, not on sorting.
        for (int i = 0; i < datas.size(); i++) {
            //获取当前日期的年份
            String year = datas.get(i).getTime().substring(0, 4);
            // The first entry of each year gets type 0 as its group header and every later entry
            // of that year gets type 1, even when it is not adjacent. For example, years A, B, A
            // give types 0, 0, 1. The year is the first four characters of the time string.
            if (yearList.contains(year)) {
                datas.get(i).setType(1);
            } else {
                yearList.add(year);
                datas.get(i).setType(0);
            }
        }
    }
}
