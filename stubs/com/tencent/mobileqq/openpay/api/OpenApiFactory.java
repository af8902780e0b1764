// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves. Every payment comes
// back unpaid (cancelled by the user) unless a test has called markNextPaymentPaid().
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {

    private static volatile boolean nextPaymentPaid;

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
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
