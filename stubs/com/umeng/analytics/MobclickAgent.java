// Stand-in for the Umeng analytics SDK (com.umeng), which no registry serves: events are recorded in memory and
// the log, and sent nowhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {
    private static final List<String> EVENTS = new ArrayList<>();

    private MobclickAgent() {
    }

    /** Test hook: the events recorded so far, oldest first. */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
        Log.i("MobclickAgent", "event " + eventId);
    }
}
