// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves. Every payment comes
// back unpaid (cancelled by the user) unless a test has called markNextPaymentPaid().
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {

    private static volatile boolean nextPaymentPaid;

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IOpenApi() {
            @Override
            public boolean execApi(BaseApi api) {
                if (api == null) {
                    return false;
                }
                Intent answer = new Intent();
                answer.setClassName(app, app.getPackageName() + ".wxapi.QQPayEntryActivity");
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(() -> app.startActivity(answer));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || listener == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                if (nextPaymentPaid) {
                    response.retCode = 0;
                    response.retMsg = "paid";
                } else {
                    response.retCode = -1;
                    response.retMsg = "cancelled by user";
                }
                nextPaymentPaid = false;
                listener.onOpenResponse(response);
                return true;
            }
        };
    }

    /** Test hook: the next payment answer the wallet gives says paid. Nothing in the app calls it. */
    public static void markNextPaymentPaid() {
        nextPaymentPaid = true;
    }
}
