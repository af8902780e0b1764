/*
 * Reports a crash to the server when a preference flag is set. check sends one alarm with fixed
 * arguments and clears the flag once the server answers, whether the answer arrives as success or
 * as other. A network failure leaves the flag set, so the next check sends the alarm again.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.utils.PrefsManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 崩溃处理
 * 
 * 根据标记 发送崩溃信息
 */
public class AlarmModel {

    /**
     * 检测崩溃
     */
    public void check() {
        // The default is false, so with no stored flag no request is made.
        if (PrefsManager.getInstance().getBoolean("PREFERENCES_alarm", false)) {
            ApiClient
                    .getInstance()
                    .getService()
                    .sendAlarm("1", "崩溃")
                    .enqueue(new ApiCallback<Common>() {

                        @Override
                        public void success(Call<Common> call, Response<Common> response) {
                            PrefsManager.getInstance()
                                    .putBoolean("PREFERENCES_alarm", false);
                        }

                        // A non-success answer also clears the flag, so the alarm is sent at most
                        // once per answered request.
                        @Override
                        public void other(Call<Common> call, Response<Common> response) {
                            PrefsManager.getInstance()
                                    .putBoolean("PREFERENCES_alarm", false);
                        }


                        // The flag stays true, so a later check retries the alarm.
                        @Override
                        public void onFailure(Call<Common> call, Throwable t) {
                        }
                    });
        }
    }

}
