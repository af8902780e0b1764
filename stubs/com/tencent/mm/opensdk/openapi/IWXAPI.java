// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry serves: the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer out of the intent that opened an entry activity and hands it over. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
