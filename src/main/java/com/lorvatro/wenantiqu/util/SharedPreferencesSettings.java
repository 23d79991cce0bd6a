/*
 * Reads and writes string and boolean values in one preferences file that is private to the app,
 * falling back to the caller's default when a key is missing. Every instance opens the same file
 * by name, so a value written through one instance is seen by all of them.
 */
package com.lorvatro.wenantiqu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and signed-in user, kept in one SharedPreferences file.
 */
public class SharedPreferencesSettings {
    private final SharedPreferences preferences;

    public SharedPreferencesSettings(Context context) {
        preferences = context.getSharedPreferences("wenantiqu_settings", Context.MODE_PRIVATE);
    }

    public String getPreferenceValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getPreferenceValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setPreferenceValue(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after it already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void setPreferenceValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
