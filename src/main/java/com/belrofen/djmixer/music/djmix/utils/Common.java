/*
 * Static wrappers over the shared Firebase Remote Config instance, plus the time gate for the
 * first interstitial. The gate reads its threshold from the local SharePrefRemote copy rather than
 * from Remote Config directly, so it only sees values that have been copied there.
 */
package com.belrofen.djmixer.music.djmix.utils;

import android.content.Context;

import com.belrofen.djmixer.music.djmix.App;
import com.belrofen.djmixer.music.djmix.Constant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class Common {
    /** Fetches and activates the remote values; the listener gets the task. */
    public static void initRemoteConfig(OnCompleteListener<Boolean> listener) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(listener);
    }

    public static boolean getRemoteConfigBoolean(String key) {
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public static long getRemoteConfigLong(String key) {
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    public static String getRemoteConfigString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    /** True once the stored interstitial_from_start seconds have passed since App.timeStart. */
    public static boolean checkTimeInterStart(Context context) {
        long fromStart = SharePrefRemote.get_config_long(context, Constant.interstitial_from_start);
        // Example: a stored value of 15 needs 15000 ms to have passed since App.timeStart. An
        // unset value reads as 0, so the gate is open at once.
        return System.currentTimeMillis() - App.timeStart >= fromStart * 1000L;
    }
}
