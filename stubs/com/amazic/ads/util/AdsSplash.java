package com.amazic.ads.util;

import android.app.Activity;

import com.amazic.ads.callback.AdCallback;
import com.amazic.ads.callback.InterCallback;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. With no splash ad to show, the flow goes straight on. */
public class AdsSplash {
    public static AdsSplash init(boolean showInter, boolean showOpen, String rate) {
        return new AdsSplash();
    }

    public void showAdsSplashApi(Activity activity, AdCallback adCallback, InterCallback interCallback) {
        adCallback.onNextAction();
    }

    public void onCheckShowSplashWhenFail(Activity activity, AdCallback adCallback, InterCallback interCallback) {
    }
}
