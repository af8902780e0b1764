// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is never fetched. A share is accepted and reported sent:
// as Weibo does, the answer comes back as a new intent to the activity that shared (onNewIntent), which hands it
// to handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class WeiboShareSDK {

    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (activity == null || request == null) {
                    return false;
                }
                Intent answer = new Intent(activity, activity.getClass());
                answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                answer.putExtra(EXTRA_ERR_CODE, 0);
                new Handler(Looper.getMainLooper()).post(() -> activity.startActivity(answer));
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
