/*
 * Wraps one private SharedPreferences file, named by a string resource, behind a lazily created
 * singleton built from BaseApp.instance. Every put goes through the single editor created in the
 * constructor and calls commit, so the value is written before the method returns. The getters
 * read straight from the preferences and fall back to the caller's default.
 */
package com.sina.book.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.book.R;
import com.sina.book.base.BaseApp;

public class PrefsManager {
    private SharedPreferences prefs;
    private static PrefsManager instance;
    private SharedPreferences.Editor editor;

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager(BaseApp.instance);
        }
        return instance;
    }

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences(context.getString(R.string.sr_prefreence), Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * The value is unboxed for the editor, so passing null throws NullPointerException.
     */
    public void putLong(String key, Long value) {
        editor.putLong(key, value).commit();
    }

    public Long getLong(String key, Long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }


}
