/*
 * Handles callbacks from the push SDK: a transmitted message's payload bytes become a String
 * (platform default charset) and are saved through PushUtils. A newly assigned client id is
 * reported to PushUtils under the "gt" tag. The other callbacks do nothing.
 */
package com.sina.book.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sina.book.utils.PushUtils;

public class DSIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();

        PushUtils.saveDsIntentUrl(new String(payload));
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        PushUtils.onCidReceived("gt", clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }
}
