package com.talratia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's private preferences file.
 */
public class MchSharedPreferencesTool {

    private static final String NAME = "mch_preferences";
    private final SharedPreferences preferences;

    public MchSharedPreferencesTool(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The value saved under key, or null when none was.
     */
    public String getData(String key) {
        return preferences.getString(key, null);
    }
}
