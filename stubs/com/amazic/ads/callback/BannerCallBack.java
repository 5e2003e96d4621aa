package com.amazic.ads.callback;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. */
public class BannerCallBack {
    public void onAdImpression() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
