// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves. WeChat answers the way the
// user of a phone with WeChat would: sign-in is cancelled (so the app's own fallback runs), a share is sent, and
// a payment comes back unpaid. Answers reach the app as WeChat's
// do: WeChat opens the app's wxapi.WXEntryActivity, which hands its intent to handleIntent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

public final class WXAPIFactory {

    private static final String EXTRA_KIND = "_wxapi_resp_kind";
    private static final String EXTRA_ERR_CODE = "_wxapi_resp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_resp_transaction";
    private static final int KIND_AUTH = 1;
    private static final int KIND_SHARE = 2;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context, appId);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null) {
                return false;
            }
            Intent answer = new Intent();
            if (req instanceof PayReq) {
                // The wallet answers a payment through the app's WXPayEntryActivity, with no answer of ours inside.
                answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(() -> context.startActivity(answer));
                return true;
            }
            answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_TRANSACTION, req.transaction);
            if (req instanceof SendAuth.Req) {
                answer.putExtra(EXTRA_KIND, KIND_AUTH);
                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            } else {
                answer.putExtra(EXTRA_KIND, KIND_SHARE);
                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            }
            // WeChat answers later, on its own; the app sees the answer on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(answer));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            int kind = intent.getIntExtra(EXTRA_KIND, 0);
            BaseResp resp = kind == KIND_AUTH ? new SendAuth.Resp() : new BaseResp();
            if (kind == 0) {
                // No answer of ours inside: the wallet is back from a payment.
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            } else {
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            }
            String transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.transaction = transaction != null ? transaction : "";
            handler.onResp(resp);
            return true;
        }
    }
}
