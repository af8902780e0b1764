// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay), which no registry serves: the app's handle on it.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

public interface IOpenApi {

    /** Reads the wallet's answer out of the intent that opened the pay entry activity. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
