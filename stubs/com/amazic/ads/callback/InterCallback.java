package com.amazic.ads.callback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. */
public class InterCallback {
    public void onNextAction() {
    }

    public void onAdClosedByUser() {
    }

    public void onAdLoadSuccess(InterstitialAd interstitialAd) {
    }
}
