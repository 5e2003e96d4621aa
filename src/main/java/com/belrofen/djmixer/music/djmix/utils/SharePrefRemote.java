/*
 * Local copy of the remote settings, kept in the private file "remote_config", separate from the
 * "data" file. Screens read it synchronously instead of querying Remote Config.
 */
package com.belrofen.djmixer.music.djmix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored remote config that every screen reads. An unset flag reads true, an unset number 0
 * and an unset string "".
 */
public class SharePrefRemote {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static boolean get_config(Context context, String key) {
        return preferences(context).getBoolean(key, true);
    }

    /**
     * The setters are overloaded on value type. Writing a boolean and a long under the same key
     * overwrites one with the other, and reading a key with the wrong getter throws
     * ClassCastException.
     */
    public static void set_config(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void set_config(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static long get_config_long(Context context, String key) {
        return preferences(context).getLong(key, 0);
    }

    public static void set_config_string(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String get_config_string(Context context, String key) {
        return preferences(context).getString(key, "");
    }
}
