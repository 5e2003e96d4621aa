/*
 * Counters and flags kept in the private preference file "data", the same file SystemUtils stores
 * the language in. Every counter goes through one read-increment-write helper. A reader gets 0 or
 * false for any key that was never written.
 */
package com.belrofen.djmixer.music.djmix;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own counters and flags. */
public class SharePrefUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written reads as 0, so the first call stores 1. apply writes to disk in
     * the background, while later reads see the new value at once.
     */
    private static void increase(Context context, String key) {
        SharedPreferences preferences = preferences(context);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    public static void increaseCountOpenApp(Context context) {
        increase(context, "counts");
    }

    public static int getCountOpenApp(Context context) {
        return preferences(context).getInt("counts", 0);
    }

    public static boolean isRated(Context context) {
        return preferences(context).getBoolean("rated", false);
    }

    public static void forceRated(Context context) {
        preferences(context).edit().putBoolean("rated", true).apply();
    }

    public static int getShowIntro(Context context) {
        return preferences(context).getInt("numberShowIntro", 0);
    }

    public static void setNumberIntro(Context context) {
        increase(context, "numberShowIntro");
    }

    public static void setAdsPlay(Context context) {
        increase(context, "adsPlay");
    }

    public static void setAdsBeat(Context context) {
        increase(context, "adsBeat");
    }
}
