// Stand-in for the MiPush SDK (com.xiaomi.mipush), which no registry serves. Registering hands out a registration
// id (kept across runs) and subscriptions are recorded, both in the app's "mipush_stand_in" preferences; the
// stand-in never pushes anything.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class MiPushClient {

    private MiPushClient() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (prefs(context).getString("reg_id", null) == null) {
            prefs(context).edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static synchronized void subscribe(Context context, String topic, String category) {
        if (prefs(context).getString("reg_id", null) == null) {
            return;
        }
        Set<String> topics = new HashSet<>(prefs(context).getStringSet("topics", new HashSet<>()));
        topics.add(topic);
        prefs(context).edit().putStringSet("topics", topics).apply();
    }

    public static synchronized void unregisterPush(Context context) {
        prefs(context).edit().remove("reg_id").remove("topics").apply();
    }
}
