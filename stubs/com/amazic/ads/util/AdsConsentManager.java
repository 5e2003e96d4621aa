package com.amazic.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad library's consent manager, which no registry here serves. It shows no form:
 * a first request answers consent given and stores it; later requests answer what is stored.
 */
public class AdsConsentManager {
    private final Activity activity;

    public interface UMPResultListener {
        void onCheckUMPSuccess(boolean consentGiven);
    }

    public AdsConsentManager(Activity activity) {
        this.activity = activity;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ads_consent", Context.MODE_PRIVATE);
    }

    public void requestUMP(UMPResultListener listener) {
        SharedPreferences preferences = preferences(activity);
        if (!preferences.contains("consent_result")) {
            preferences.edit().putBoolean("consent_result", true).apply();
        }
        listener.onCheckUMPSuccess(getConsentResult(activity));
    }

    public static boolean getConsentResult(Context context) {
        return preferences(context).getBoolean("consent_result", false);
    }
}
