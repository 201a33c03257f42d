/*
 * Reads and writes boolean flags in one private preferences file of the application.
 */
package com.lantatix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantatix.pick.MiniApp;

/**
 * The app's flags, kept in one preferences file of the running application.
 */
public class PreferenceUtils {
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance() {
        // Each call builds a new wrapper, but all of them open the same named file.
        return new PreferenceUtils(MiniApp.getInstance());
    }

    public static PreferenceUtils getPreferences() {
        return getInstance();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so the next read sees
        // the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
