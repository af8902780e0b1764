/*
 * Tracks the reading background colour in the "readtheme" preference, where only "#FF3e3e3e"
 * counts as night and any other string as day. The last day colour is kept under "daytheme". Each
 * change posts an EBActivityTheme event on the default EventBus for subscribers.
 */
package com.sina.book.utils.display.theme;

import com.sina.book.engine.entity.eventbusbean.EBActivityTheme;
import com.sina.book.utils.PrefsManager;

import org.greenrobot.eventbus.EventBus;

public class ThemeHelper {


    public static boolean isDayTheme() {
        String currTheme = PrefsManager.getInstance().getString("readtheme", "#FFe6dbc8");
        return !currTheme.equals("#FF3e3e3e");
    }

    public static String getCurrentTheme() {
        if (isDayTheme()) {
            return PrefsManager.getInstance().getString("daytheme", "#FFe6dbc8");
        } else {
            return "#FF3e3e3e";
        }
    }

    public static void toggleTheme() {

        if (isDayTheme()) {
            PrefsManager.getInstance().putString("readtheme", "#FF3e3e3e");
        } else {
            // Leaving night restores the default day colour, not the one saved in "daytheme".
            PrefsManager.getInstance().putString("readtheme", "#FFe6dbc8");
        }
        EventBus.getDefault().post(new EBActivityTheme());

    }

    public static void setTheme(String color) {

        PrefsManager.getInstance().putString("readtheme", color);
        // Checked after the write, so only a non-night colour is remembered as the day colour.
        if (isDayTheme()) {
            PrefsManager.getInstance().putString("daytheme", color);
        }

        EventBus.getDefault().post(new EBActivityTheme());

    }

}
