/*
 * getInstance returns one shared instance; setters store nothing, interstitial loads never call
 * back, and a collapsible banner returns a new view.
 */
package com.amazic.ads.util;

import android.app.Activity;
import android.content.Context;

import com.amazic.ads.callback.BannerCallBack;
import com.amazic.ads.callback.InterCallback;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. Loads find no fill, and a show goes straight on. */
public class Admob {
    private static final Admob INSTANCE = new Admob();

    public static Admob getInstance() {
        return INSTANCE;
    }

    public void initAdmod(Context context) {
    }

    public void setTimeInterval(long timeInterval) {
    }

    public void setOpenActivityAfterShowInterAds(boolean openActivityAfterShowInterAds) {
    }

    public void loadBannerFloor(Activity activity, List<String> listId, BannerCallBack callBack) {
        callBack.onAdFailedToLoad(new LoadAdError());
    }

    public void loadInterAdsFloor(Context context, List<String> listId, InterCallback callBack) {
    }

    public void showInterAds(Activity activity, InterstitialAd interstitialAd, InterCallback callBack) {
        callBack.onNextAction();
    }

    public AdView loadCollapsibleBannerFloorWithReload(Activity activity, List<String> listId, String gravity, BannerCallBack callBack) {
        return new AdView(activity);
    }
}
