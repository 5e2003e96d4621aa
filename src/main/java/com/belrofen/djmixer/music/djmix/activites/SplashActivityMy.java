/*
 * Runs the launch sequence: it requests ad consent and starts the ads SDK if consent is given,
 * fetches remote config and copies its flags into SharePrefRemote, then sets the interstitial
 * interval. Next it loads the ad unit ID list, shows an optional banner, and then shows a splash
 * ad. It ends by opening LanguageActivity through startNextAct. That call comes either from the ad
 * callbacks' onNextAction or from a 1500 ms delay, used when there is no consent or when
 * DetectTestAd reports a test ad. In the test-ad case most ad flags are also switched off in
 * preferences for later screens. isLoadIdAds and adsSplash carry state from the async ad callbacks
 * to showAdsSplash and onResume, and back presses are ignored throughout.
 */
package com.belrofen.djmixer.music.djmix.activites;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.amazic.ads.callback.AdCallback;
import com.amazic.ads.callback.ApiCallBack;
import com.amazic.ads.callback.BannerCallBack;
import com.amazic.ads.callback.InterCallback;
import com.amazic.ads.service.AdmobApi;
import com.amazic.ads.util.Admob;
import com.amazic.ads.util.AdsConsentManager;
import com.amazic.ads.util.AdsSplash;
import com.amazic.ads.util.AppOpenManager;
import com.amazic.ads.util.detect_test_ad.DetectTestAd;
import com.google.android.gms.ads.LoadAdError;
import com.belrofen.djmixer.music.djmix.App;
import com.belrofen.djmixer.music.djmix.Constant;
import com.belrofen.djmixer.music.djmix.R;
import com.belrofen.djmixer.music.djmix.SharePrefUtils;
import com.belrofen.djmixer.music.djmix.base.MyBaseActivity;
import com.belrofen.djmixer.music.djmix.language.LanguageActivity;
import com.belrofen.djmixer.music.djmix.language.SystemUtils;
import com.belrofen.djmixer.music.djmix.mixer.MixerActivity;
import com.belrofen.djmixer.music.djmix.utils.Common;
import com.belrofen.djmixer.music.djmix.utils.EventTrackingHelper;
import com.belrofen.djmixer.music.djmix.utils.SharePrefRemote;

public class SplashActivityMy extends MyBaseActivity {
    private static final String TAG = "SplashActivity";
    private AdsSplash adsSplash;
    /**
     * Set true only in onReady, after AdmobApi has fetched its ID lists; showAdsSplash shows the
     * splash ad only when this is true.
     */
    private boolean isLoadIdAds = false;
    /**
     * Passed to AdsSplash together with mInterCallback; either one reaching onNextAction opens the
     * next screen.
     */
    private AdCallback adCallback = new AdCallback() {
        @Override
        public void onNextAction() {
            super.onNextAction();
            startNextAct();
            Admob.getInstance().setOpenActivityAfterShowInterAds(true);
        }

    };
    private InterCallback mInterCallback = new InterCallback() {
        @Override
        public void onNextAction() {
            super.onNextAction();
            startNextAct();
            Admob.getInstance().setOpenActivityAfterShowInterAds(true);
        }

        // Closing the ad only sets the flag; moving to the next screen is left to onNextAction.
        @Override
        public void onAdClosedByUser() {
            super.onAdClosedByUser();
            Admob.getInstance().setOpenActivityAfterShowInterAds(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A second launcher start of an app whose task already has other screens finishes this
        // instance at once. The return skips the open counter, consent request and tracking, so
        // the splash flow does not restart on top of those screens.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        SharePrefUtils.increaseCountOpenApp(this);
        Log.d("TAG", "numberShowIntro: " + SharePrefUtils.getShowIntro(this));
        App.timeStart = System.currentTimeMillis();
        AdsConsentManager adsConsentManager = new AdsConsentManager(this);
        // initRemoteConfig runs whether or not consent was given; only SDK initialisation depends
        // on consent.
        adsConsentManager.requestUMP(consentGiven -> {
            if (consentGiven) {
                Admob.getInstance().initAdmod(getApplicationContext());
            }
            initRemoteConfig();
        });
        EventTrackingHelper.logEvent(this, Constant.splash_open);
    }

    // ======================== REMOTE CONFIG ========================
    private void initRemoteConfig() {
        Common.initRemoteConfig(task -> {
            // Ads load in every case; fetched values are copied only when the fetch succeeded and
            // returned true, otherwise values stored by earlier runs are kept.
            if (task.isSuccessful()) {
                boolean isRemoteConfig = task.getResult();
                if (isRemoteConfig) {
                    setupRemoteConfig();
                }
                loadAds();
            } else {
                loadAds();
            }

            // Read after setupRemoteConfig has run, so it sees a freshly fetched value when there
            // is one.
            long interInterval = SharePrefRemote.get_config_long(SplashActivityMy.this, Constant.interval_between_interstitial);
            Log.d("AdmobLog", "interInterval: " + interInterval);
            // Stored in seconds and converted to milliseconds; for example 30 becomes 30000, and
            // any negative value becomes 0.
            if (interInterval >= 0) {
                Admob.getInstance().setTimeInterval(interInterval * 1000L);
            } else {
                Admob.getInstance().setTimeInterval(0L);
            }
        });
    }

    /**
     * Copies each remote key into local preferences so other screens can read it through
     * SharePrefRemote.get_config without touching remote config; booleans, two longs and one
     * string are stored.
     */
    private void setupRemoteConfig() {
        SharePrefRemote.set_config(this, Constant.banner_splash, Common.getRemoteConfigBoolean("banner_splash"));
        SharePrefRemote.set_config(this, Constant.native_intro2, Common.getRemoteConfigBoolean("native_intro2"));
        SharePrefRemote.set_config(this, Constant.native_intro3, Common.getRemoteConfigBoolean("native_intro3"));
        SharePrefRemote.set_config(this, Constant.inter_dj_mixer, Common.getRemoteConfigBoolean("inter_dj_mixer"));
        SharePrefRemote.set_config(this, Constant.inter_beat_maker, Common.getRemoteConfigBoolean("inter_beat_maker"));
        SharePrefRemote.set_config(this, Constant.inter_drum_launchpads, Common.getRemoteConfigBoolean("inter_drum_launchpads"));
        SharePrefRemote.set_config(this, Constant.inter_my_music, Common.getRemoteConfigBoolean("inter_my_music"));
        SharePrefRemote.set_config(this, Constant.inter_drums, Common.getRemoteConfigBoolean("inter_drums"));
        SharePrefRemote.set_config(this, Constant.inter_launchpads, Common.getRemoteConfigBoolean("inter_launchpads"));
        SharePrefRemote.set_config(this, Constant.inter_language_home, Common.getRemoteConfigBoolean("inter_language_home"));
        SharePrefRemote.set_config(this, Constant.open_splash, Common.getRemoteConfigBoolean("open_splash"));
        SharePrefRemote.set_config(this, Constant.inter_splash, Common.getRemoteConfigBoolean("inter_splash"));
        SharePrefRemote.set_config(this, Constant.appopen_resume, Common.getRemoteConfigBoolean("appopen_resume"));
        SharePrefRemote.set_config(this, Constant.native_language, Common.getRemoteConfigBoolean("native_language"));
        SharePrefRemote.set_config(this, Constant.native_instrument, Common.getRemoteConfigBoolean("native_instrument"));
        SharePrefRemote.set_config(this, Constant.native_intro, Common.getRemoteConfigBoolean("native_intro"));
        SharePrefRemote.set_config(this, Constant.inter_intro, Common.getRemoteConfigBoolean("inter_intro"));
        SharePrefRemote.set_config(this, Constant.native_permission, Common.getRemoteConfigBoolean("native_permission"));
        SharePrefRemote.set_config(this, Constant.banner_all, Common.getRemoteConfigBoolean("banner_all"));
        SharePrefRemote.set_config(this, Constant.collapse_home, Common.getRemoteConfigBoolean("collapse_home"));
        SharePrefRemote.set_config(this, Constant.inter_all, Common.getRemoteConfigBoolean("inter_all"));
        SharePrefRemote.set_config(this, Constant.interval_between_interstitial, Common.getRemoteConfigLong("interval_between_interstitial"));
        SharePrefRemote.set_config(this, Constant.interstitial_from_start, Common.getRemoteConfigLong("interstitial_from_start"));
        SharePrefRemote.set_config_string(this, Constant.rate_aoa_inter_splash, Common.getRemoteConfigString("rate_aoa_inter_splash"));
    }

    // ======================== LOAD ADS ========================
    private void loadAds() {
        FrameLayout frAds = findViewById(R.id.fr_ads);
        // Without consent no ad IDs are fetched, the banner frame collapses, and the next screen
        // opens after 1.5 s.
        if (AdsConsentManager.getConsentResult(this)) {
            AdmobApi.getInstance().init(this, "http://ads-config.example", getString(R.string.app_id), new ApiCallBack() {
                @Override
                public void onReady() {
                    super.onReady();
                    // App-open-on-resume is set up only when IDs exist for it, and is excluded for
                    // this splash and for MixerActivity.
                    if (AdmobApi.getInstance().getListIDAppOpenResume().size() > 0) {
                        AppOpenManager.getInstance().initApi(getApplication());
                        AppOpenManager.getInstance().disableAppResumeWithActivity(SplashActivityMy.class);
                        AppOpenManager.getInstance().disableAppResumeWithActivity(MixerActivity.class);
                    }

                    isLoadIdAds = true;
                    // Consent is checked again inside the async callback; if the banner is off or
                    // consent is missing, the frame collapses and the splash ad is shown right
                    // away.
                    if (SharePrefRemote.get_config(SplashActivityMy.this, Constant.banner_splash) && AdsConsentManager.getConsentResult(SplashActivityMy.this)) {
                        frAds.setVisibility(View.VISIBLE);
                        Admob.getInstance().loadBannerFloor(SplashActivityMy.this, AdmobApi.getInstance().getListIDByName(Constant.banner_splash), new BannerCallBack() {
                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                // After 200 ms, unless a test ad is already flagged, the banner
                                // frame is captured as a bitmap and passed to
                                // DetectTestAd.imageToText, whose callback then calls
                                // showAdsSplash.
                                new Handler().postDelayed(() -> {
                                    if (!DetectTestAd.getInstance().isTestAd(SplashActivityMy.this)) {
                                        Bitmap bitmapFromView = DetectTestAd.getInstance().getBitmapFromView(frAds);
                                        DetectTestAd.getInstance().imageToText(bitmapFromView, SplashActivityMy.this, () -> showAdsSplash());
                                    } else {
                                        showAdsSplash();
                                    }
                                }, 200);
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                // A failed banner is removed and set GONE so it takes no space,
                                // and the flow continues to the splash ad.
                                frAds.removeAllViews();
                                frAds.setVisibility(View.GONE);
                                showAdsSplash();
                            }
                        });
                    } else {
                        frAds.removeAllViews();
                        frAds.setVisibility(View.GONE);
                        showAdsSplash();
                    }
                }
            });
        } else {
            frAds.removeAllViews();
            frAds.setVisibility(View.GONE);
            new Handler().postDelayed(() -> startNextAct(), 1500);
        }
    }

    private void startNextAct() {
        // The locale is applied again and the intro count updated before leaving. The extra names
        // this screen as the starter for LanguageActivity, and finish keeps back from returning
        // here.
        SystemUtils.setLocale(this);
        SharePrefUtils.setNumberIntro(SplashActivityMy.this);
        Intent intent = new Intent(this, LanguageActivity.class);
        intent.putExtra("StartScreen","SplashActivity");
        startActivity(intent);
        finish();
    }

    // ======================== ADS ========================
    private void showAdsSplash() {
        if (!DetectTestAd.getInstance().isTestAd(this)) {
            try {
                String rateAoaInterSplash = SharePrefRemote.get_config_string(this, Constant.rate_aoa_inter_splash);
                // An empty stored value falls back to the fixed default string passed to
                // AdsSplash.init.
                if (rateAoaInterSplash.isEmpty()) {
                    rateAoaInterSplash = "30_70";
                }

                boolean isShowOpenSplash = SharePrefRemote.get_config(this, Constant.open_splash);
                boolean isShowInterSplash = SharePrefRemote.get_config(this, Constant.inter_splash);

                // Set before init and show, and set again in each callback after navigation.
                Admob.getInstance().setOpenActivityAfterShowInterAds(true);
                adsSplash = AdsSplash.init(isShowInterSplash, isShowOpenSplash, rateAoaInterSplash);
                if (isLoadIdAds) {
                    adsSplash.showAdsSplashApi(this, adCallback, mInterCallback);
                }
                Log.d("AdmobLog", "isShowOpenSplash: " + isShowOpenSplash);
                Log.d("AdmobLog", "isShowInterSplash: " + isShowInterSplash);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("adddddd", "showAdsSplash: "+e.getMessage());
            }
        } else {
            // In the test-ad branch no splash ad is shown: the next screen opens after 1.5 s, and
            // the flags in turnOffSomeRemoteConfigs are stored as false for later screens.
            new Handler().postDelayed(() -> startNextAct(), 1500);
            turnOffSomeRemoteConfigs();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Every resume turns app-open ads off for this screen again. If a splash ad was set up,
        // control is handed back to AdsSplash with the same callbacks, so any path it takes still
        // ends in startNextAct.
        AppOpenManager.getInstance().disableAppResumeWithActivity(SplashActivityMy.class);
        if (adsSplash != null) {
            adsSplash.onCheckShowSplashWhenFail(this, adCallback, mInterCallback);
        }
    }

    /**
     * Only these keys are set to false; banner_splash, native_language, banner_all and the long
     * and string settings keep their stored values.
     */
    private void turnOffSomeRemoteConfigs() {
        SharePrefRemote.set_config(this, Constant.native_intro2, false);
        SharePrefRemote.set_config(this, Constant.native_intro3, false);
        SharePrefRemote.set_config(this, Constant.inter_dj_mixer, false);
        SharePrefRemote.set_config(this, Constant.inter_beat_maker, false);
        SharePrefRemote.set_config(this, Constant.inter_drum_launchpads, false);
        SharePrefRemote.set_config(this, Constant.inter_my_music, false);
        SharePrefRemote.set_config(this, Constant.inter_drums, false);
        SharePrefRemote.set_config(this, Constant.inter_launchpads, false);
        SharePrefRemote.set_config(this, Constant.inter_language_home, false);
        SharePrefRemote.set_config(this, Constant.open_splash, false);
        SharePrefRemote.set_config(this, Constant.inter_splash, false);
        SharePrefRemote.set_config(this, Constant.appopen_resume, false);
        SharePrefRemote.set_config(this, Constant.native_instrument, false);
        SharePrefRemote.set_config(this, Constant.native_intro, false);
        SharePrefRemote.set_config(this, Constant.native_permission, false);
        SharePrefRemote.set_config(this, Constant.collapse_home, false);
        SharePrefRemote.set_config(this, Constant.inter_all, false);
    }

    /**
     * The empty body keeps back presses from leaving the splash while consent, config or ads are
     * still in progress.
     */
    @Override
    public void onBackPressed() {
        //not back
    }
}
