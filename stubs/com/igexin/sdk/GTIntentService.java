// Stand-in for the Getui push SDK (com.igexin), which no registry serves: the app's service that Getui starts to
// hand over the client id and pushed messages (see PushManager).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    static final String EXTRA_CLIENT_ID = "_getui_client_id";
    static final String EXTRA_PAYLOAD = "_getui_payload";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_CLIENT_ID)) {
                onReceiveServicePid(this, android.os.Process.myPid());
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                // This stub reports the online state as true whenever it hands over a client id,
                // with no connection behind it, unlike Getui, which reports it as its push
                // connection changes.
                onReceiveOnlineState(this, true);
            }
            if (intent.hasExtra(EXTRA_PAYLOAD)) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
