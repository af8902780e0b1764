/*
 * Fetches monthly-pack lists, the user's own packs, pack details and a pack dialog, and buys a
 * pack. The fetch methods send the current token with a fixed "2" as the last argument and enqueue
 * the call. buyMonthPack connects the purchase to the UI: it shows a loading indicator, then on
 * success shows a dialog with the pack's end time. Dismissing that dialog posts an EBMonthPack
 * event carrying the pack ID, and mustRun hides the loading indicator.
 */
package com.sina.book.engine.model;

import android.view.View;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.entity.eventbusbean.EBMonthPack;
import com.sina.book.engine.entity.net.MonthPackBean;
import com.sina.book.engine.entity.net.MonthPackBuyBean;
import com.sina.book.engine.entity.net.MonthPackDialogBean;
import com.sina.book.engine.entity.net.MonthPackInfoBean;
import com.sina.book.engine.entity.net.MyMonthPackBean;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.BaseCustomDialog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class MonthPackModel {

    /**
     * 获取包月列表
     *
     * @param page     页码
     * @param callback
     */
    public void getMonthPackList(String page, ApiCallback<MonthPackBean> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        // page is passed to the service as a string, not a number.
        Call<MonthPackBean> call = ApiClient.getInstance().getService().fetchMonthPackList(token, page, "2");
        call.enqueue(callback);

    }

    /**
     * 获取我的包月列表
     *
     * @param page     页码
     * @param callback
     */
    public void getMyMonthPackList(String page, ApiCallback<MyMonthPackBean> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        // Same shape as the pack list, against the user's own packs.
        Call<MyMonthPackBean> call = ApiClient.getInstance().getService().fetchMyMonthPacks(token, page, "2");
        call.enqueue(callback);

    }

    /**
     * 获取包月详情
     *
     * @param page   页码
     * @param packId 包月ID
     */
    public void getMonthPackInfo(String page, String packId, ApiCallback<MonthPackInfoBean> callback, RequestFailureCallback failureCallback) {
        callback.setCallBackFailListener(failureCallback);
        String token = UserSession.getAccessToken();
        // The details are paged too, and the service takes page before packId.
        Call<MonthPackInfoBean> call = ApiClient.getInstance().getService().fetchMonthPackInfo(token, page, packId, "2");
        call.enqueue(callback);
    }


    public void getMonthPackDialog(String packId, ApiCallback<MonthPackDialogBean> callback) {
        // No failure listener is attached to this callback.
        Call<MonthPackDialogBean> call = ApiClient.getInstance().getService().fetchMonthPackDialog(UserSession.getAccessToken(), packId, "2");
        call.enqueue(callback);
    }


    /**
     * 直接购买
     *
     * @param activity
     * @param packId
     */
    public void buyMonthPack(BaseActivity activity, String packId) {
        // The loading indicator is shown before the request and hidden in mustRun. The anonymous
        // callback keeps a reference to the activity until the request completes.
        activity.showLoading("正在购买");
        String token = UserSession.getAccessToken();
        Call<MonthPackBuyBean> call = ApiClient.getInstance().getService().buyMonthPack(token, packId, "2");
        call.enqueue(new ApiCallback<MonthPackBuyBean>() {
            @Override
            public void success(Call<MonthPackBuyBean> call, Response<MonthPackBuyBean> response) {

                // The dialog is only built while the activity is not finishing, so no dialog is
                // attached to a closing activity.
                if (!activity.isFinishing()) {
                    BaseCustomDialog dialog = new BaseCustomDialog(activity) {
                        @Override
                        public int getDialogLayoutId() {
                            return R.layout.dialog_month_pack_success;
                        }

                        @Override
                        public void setViewClickListener() {
                            setCanceledOnTouchOutside(true);

                            View view = getDialogView();
                            // If the dialog view is null, neither the button listener nor the end
                            // time is set. The end time arrives in seconds and is multiplied by
                            // 1000 before formatting, so 90 becomes 90000 ms.
                            if (view != null) {
                                view.findViewById(R.id.bt_month_success).setOnClickListener(v -> {
                                    if (isShowing())
                                        dismiss();
                                });
                                ((TextView) view.findViewById(R.id.tv_month_success_time)).setText(TimeUtils.formatTime(response.body().getData().getEndAt().longValue() * 1000L, "yyyy年MM月dd日 HH:mm:ss"));
                            }
                        }
                    };

                    // The event fires on any dismissal, whether from the button or an outside
                    // touch, and only once the dialog is gone.
                    dialog.setOnDismissListener((dialog1) -> {
                        EventBus.getDefault().post(new EBMonthPack(packId));

                    });
                    dialog.show();
                }

            }

            @Override
            public void mustRun(Call<MonthPackBuyBean> call) {
                super.mustRun(call);
                // The loading indicator shown at the start is hidden here, after the base class's
                // own handling.
                activity.dismissLoading();
            }
        });

    }

}
