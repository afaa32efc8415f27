/*
 * Reads and writes one private preferences file through the shared app context, so
 * AppContextHolder must be initialised before any call. get and put choose between boolean and
 * string storage by the value's type, and every value that is not a Boolean is treated as a
 * String.
 */
package com.huawei.wings.ota.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. get and put pick the stored type from
 * the value, so put/get and putString/getString read and write the same entries.
 */
public class Preferences {
    private static final String FILE_NAME = "ota_preferences";

    private static SharedPreferences preferences() {
        return AppContextHolder.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences sp = preferences();
        if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
        }
        // A null default is passed through unchanged, so get returns null for a missing key.
        return (T) sp.getString(key, (String) defValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes in the background: later reads see the value at once, but it may not be on
        // disk yet.
        editor.apply();
    }

    public static Boolean getBoolean(String key, Boolean defValue) {
        return get(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
