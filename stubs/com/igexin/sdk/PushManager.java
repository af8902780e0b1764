// Stand-in for the Getui push SDK (com.igexin), which no registry serves. initialize starts the app's push
// service; once the app's intent service is registered it is handed a client id (kept across runs), as Getui
// does, by starting that service. A message is pushed only when a test calls deliverMessage.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentService;
    private boolean pushOn = true;
    private Tag[] tags = new Tag[0];

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        this.context = context.getApplicationContext();
        context.startService(new Intent(context, pushService));
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context.getApplicationContext();
        this.intentService = service;
        if (pushOn) {
            startIntentService(new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(context)));
        }
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }

    /** Returns 0, the SDK's "tags set". */
    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags.clone();
        return 0;
    }

    private String clientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String cid = prefs.getString("client_id", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", cid).apply();
        }
        return cid;
    }

    /**
     * Test hook: pushes a message with this payload to the registered intent service, as the Getui server
     * would. Nothing in the app calls it. Returns false when push is off or no intent service is registered.
     */
    public synchronized boolean deliverMessage(byte[] payload) {
        if (!pushOn || intentService == null) {
            return false;
        }
        startIntentService(new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }

    private void startIntentService(Intent intent) {
        intent.setClass(context, intentService);
        context.startService(intent);
    }
}
