// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves: the app's handle on it.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {

    /** Hands a request (a payment) to the wallet, which answers through the app's pay entry activity. */
    boolean execApi(BaseApi api);

    /** Reads the wallet's answer out of the intent that opened the pay entry activity. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
