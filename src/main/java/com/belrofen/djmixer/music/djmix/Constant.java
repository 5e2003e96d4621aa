/*
 * Gathers the string keys shared by the remote-config store, the ad slots and the event log, along
 * with two small helpers that screens call. A key is a plain string, so a value written through
 * SharePrefRemote under one constant can only be read back with that same constant. The helpers
 * share no state. One tints a window's status bar, and the other asks the connectivity service
 * whether a network is connected.
 */
package com.belrofen.djmixer.music.djmix;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

/**
 * Keys of the stored remote config and of the ad ids (each the literal remote name), event names
 * and the app's addresses.
 */
public class Constant {
    /**
     * Ad slot keys. The home test writes collapse_home through SharePrefRemote.set_config as a
     * boolean flag, so these also act as stored on/off switches.
     */
    public static final String banner_splash = "banner_splash";
    public static final String native_intro = "native_intro";
    public static final String native_intro2 = "native_intro2";
    public static final String native_intro3 = "native_intro3";
    public static final String inter_dj_mixer = "inter_dj_mixer";
    public static final String inter_beat_maker = "inter_beat_maker";
    public static final String inter_drum_launchpads = "inter_drum_launchpads";
    public static final String inter_my_music = "inter_my_music";
    public static final String inter_drums = "inter_drums";
    public static final String inter_launchpads = "inter_launchpads";
    public static final String inter_language_home = "inter_language_home";
    public static final String open_splash = "open_splash";
    public static final String inter_splash = "inter_splash";
    public static final String appopen_resume = "appopen_resume";
    public static final String native_language = "native_language";
    public static final String native_instrument = "native_instrument";
    public static final String inter_intro = "inter_intro";
    public static final String native_permission = "native_permission";
    public static final String banner_all = "banner_all";
    public static final String collapse_home = "collapse_home";
    public static final String inter_all = "inter_all";
    /**
     * These two are stored as longs with set_config. Common.checkTimeInterStart reads
     * interstitial_from_start as a number of seconds.
     */
    public static final String interval_between_interstitial = "interval_between_interstitial";
    public static final String interstitial_from_start = "interstitial_from_start";
    /**
     * Read with get_config_string, because the splash test expects it stored as text rather than
     * as a number.
     */
    public static final String rate_aoa_inter_splash = "rate_aoa_inter_splash";

    /**
     * Event name strings for EventTrackingHelper.logEvent, which only writes the name to the log.
     */
    public static final String splash_open = "splash_open";
    public static final String home_view = "home_view";
    public static final String home_my_music_click = "home_my_music_click";
    public static final String home_dj_maker_click = "home_dj_maker_click";
    public static final String home_instrument_click = "home_instrument_click";
    public static final String home_beat_maker_click = "home_beat_maker_click";

    /**
     * Opened by home's privacy and more-apps rows. The home test compares the started intent's
     * data string with these exact values, so changing them changes what the test expects.
     */
    public static final String policy = "https://djmaker.example/privacy-policy";
    public static final String moreApp = "https://djmaker.example/more-apps";

    /**
     * Takes an Activity rather than a Context, because the status bar belongs to its window. The
     * color comes from the resource named black, resolved through ContextCompat.
     */
    public static void changeStatusColor(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
    }

    /**
     * Returns false when no network is active, because getActiveNetworkInfo then returns null.
     * Otherwise it returns whether that active network is connected.
     */
    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
