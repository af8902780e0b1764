// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is never fetched: the app's handle on Weibo sharing.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Reads Weibo's answer out of the intent Weibo sent back to the activity and hands it over. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
