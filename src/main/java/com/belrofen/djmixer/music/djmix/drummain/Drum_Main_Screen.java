/*
 * Drives the app's home screen. Tiles open the mixer, instrument, beat-maker, my-music, settings
 * and language screens, and most of them first show an interstitial ad when a remote config flag,
 * an interval check and ad consent all pass. Each of those destinations has its own interstitial
 * field, which is preloaded in onCreate and reloaded after the ad's onNextAction path.
 * Storage/media and record permissions are requested at start, and any denial raises a
 * non-cancelable dialog that leads to the app settings screen. Back press shows either a rate
 * dialog or an exit dialog, and both rate dialogs send low ratings to feedback and high ratings to
 * the in-app review flow.
 */
package com.belrofen.djmixer.music.djmix.drummain;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazic.ads.callback.BannerCallBack;
import com.amazic.ads.callback.InterCallback;
import com.amazic.ads.service.AdmobApi;
import com.amazic.ads.util.Admob;
import com.amazic.ads.util.AdsConsentManager;
import com.amazic.ads.util.AppOpenManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.belrofen.djmixer.music.djmix.CNX_MainActivity;
import com.belrofen.djmixer.music.djmix.Constant;
import com.belrofen.djmixer.music.djmix.R;
import com.belrofen.djmixer.music.djmix.Setting;
import com.belrofen.djmixer.music.djmix.SharePrefUtils;
import com.belrofen.djmixer.music.djmix.activites.LoadingDJActivity;
import com.belrofen.djmixer.music.djmix.ads.PermissionManager;
import com.belrofen.djmixer.music.djmix.base.MyBaseActivity;
import com.belrofen.djmixer.music.djmix.language.LanguageActivity;
import com.belrofen.djmixer.music.djmix.language.SystemUtils;
import com.belrofen.djmixer.music.djmix.loop.MND_LoopPadActivity;
import com.belrofen.djmixer.music.djmix.loop.MND_MyMusicActivityMy;
import com.belrofen.djmixer.music.djmix.mixer.MixerActivity;
import com.belrofen.djmixer.music.djmix.utils.Common;
import com.belrofen.djmixer.music.djmix.utils.EventTrackingHelper;
import com.belrofen.djmixer.music.djmix.utils.SharePrefRemote;

import java.util.Map;

/**
 * Activity holding the home menu. The banner view, the preloaded interstitials and the two rate
 * dialogs live in fields, so lifecycle callbacks and click listeners can reach them.
 */
public class Drum_Main_Screen extends MyBaseActivity {
    /**
     * Home tiles whose clicks go through CallIntent or startMyMusic.
     */
    LinearLayout rlMyMusic, djmixer, drumpad, beatmaker;
    ImageView ic_drawer;
    Context context;
    private LinearLayout llBanner,  llMoreApp, llRateUs, llShare, llPrivacyPolicy, llLanguage;
    /**
     * Set to true only when a back press opens the rate dialog. It makes that dialog's "not now"
     * button close the whole task instead of just dismissing the dialog.
     */
    Boolean checkBack = false;

    boolean isResume = false;
    Dialog dialogRateExit, dialogRate;
    /**
     * Debounce flag shared by the Rate Us and Share rows. A tap on either row blocks both until
     * the matching delayed reset runs.
     */
    private boolean isClick = false;
    /**
     * Permissions checked by checkAllPermission, which requests them with code 1000.
     */
    String[] permissions = new String[]{
            WRITE_EXTERNAL_STORAGE,
            RECORD_AUDIO

    };
    /**
     * Each interstitial stays null until its loader's onAdLoadSuccess stores the loaded ad. A
     * loader whose flag or consent check fails leaves the field as it was.
     */
    private InterstitialAd interDJ;
    private InterstitialAd interBeatMaker;
    private InterstitialAd interDrumAndLaunchPads;
    private InterstitialAd interMyMusic;
    private InterstitialAd interLanguageHome;
    private AdView adView;
    /**
     * Set requested on devices below API 33, where storage access uses the broad read/write
     * permissions.
     */
    private String[] listPer = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,

    };
    /**
     * Set requested on API 33 and above, which use the per-media-type read permissions in place of
     * external storage.
     */
    private String[] listPer33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.RECORD_AUDIO,

    };
    /**
     * Built once by initAlertDialog in onCreate. The permission callbacks and the settings
     * launcher all dereference it, so it must exist before the first permission request.
     */
    private AlertDialog alertDialog;

    /**
     * Registered at field initialization because the activity result API requires registration
     * before the activity is started. The dialog is shown once for each false entry in the result
     * map.
     */
    private ActivityResultLauncher<String[]> launcherPermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            Log.e("ccccc", "onActivityResult: 1");
            for (boolean value : result.values()) {
                if (!value) {
                    alertDialog.show();
                }
            }
        }
    });

    /**
     * Runs when the user comes back from the app settings screen. It rechecks storage permission
     * through PermissionManager and dismisses the dialog if granted, otherwise shows it again.
     */
    private ActivityResultLauncher<Intent> launcherActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            boolean check = PermissionManager.INSTANCE.hasStoragePermissions(Drum_Main_Screen.this);
            if (check)
                alertDialog.dismiss();
            else alertDialog.show();
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status color and locale are applied before super.onCreate and setContentView, so the
        // layout is inflated after the locale step.
        Constant.changeStatusColor(this);
        SystemUtils.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_main_screen);
        EventTrackingHelper.logEvent(this, Constant.home_view);
        drumpad = findViewById(R.id.drumpad);
        beatmaker = findViewById(R.id.beatmaker);
        djmixer = findViewById(R.id.djmixer);
        ic_drawer = findViewById(R.id.ic_drawer);
        context = this;
        // Must run before requestPermission at the end of onCreate, because the permission result
        // handler shows this dialog.
        initAlertDialog();
        rlMyMusic = findViewById(R.id.rl_my_music);
        llRateUs = findViewById(R.id.ll_rate_us);
        llShare = findViewById(R.id.ll_share);
        llPrivacyPolicy = findViewById(R.id.ll_privacy_policy);
        llMoreApp = findViewById(R.id.ll_more_app);
        llBanner = findViewById(R.id.ll_banner);
        llLanguage = findViewById(R.id.ll_language);

        llLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is shown only when the remote flag, the interval check and ad consent all
                // pass. Otherwise the user goes straight to the language screen.
                if (SharePrefRemote.get_config(Drum_Main_Screen.this, Constant.inter_language_home) && Common.checkTimeInterStart(Drum_Main_Screen.this) && AdsConsentManager.getConsentResult(Drum_Main_Screen.this)) {
                    // Both callbacks navigate, so the language screen opens whichever of them the
                    // ad library invokes.
                    Admob.getInstance().showInterAds(Drum_Main_Screen.this, interLanguageHome, new InterCallback() {
                        @Override
                        public void onNextAction() {
                            super.onNextAction();
                            onClickLanguage();
                        }

                        @Override
                        public void onAdClosedByUser() {
                            super.onAdClosedByUser();
                            onClickLanguage();
                        }
                    });
                } else {
                    onClickLanguage();
                }
            }
        });
        llPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns off the app-open resume ad for this activity before handing off to an
                // external viewer.
                AppOpenManager.getInstance().disableAppResumeWithActivity(Drum_Main_Screen.class);
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Constant.policy));
                startActivity(i);
            }
        });
        llMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppOpenManager.getInstance().disableAppResumeWithActivity(Drum_Main_Screen.class);
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Constant.moreApp));
                startActivity(i);
            }
        });
        llRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeat taps for 1000 ms after the rate dialog opens, so a double tap
                // cannot stack two dialogs.
                if (!isClick) {
                    showDialogRateApp();
                    isClick = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClick = false;
                        }
                    }, 1000);
                }
            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or launching the chooser is swallowed, and the flag
                // is then left unset.
                try {
                    if (!isClick) {
                        AppOpenManager.getInstance().disableAppResumeWithActivity(Drum_Main_Screen.class);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        String sAux = "\nLet me recommend you this application\n\n";
                        sAux = sAux + "https://play.google.com/store/apps/details?id=com.belrofen.djmixer.music.djmix" + "\n\n";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                        startActivity(Intent.createChooser(sendIntent, "choose one"));
                        // The flag is set only after the chooser launches and is cleared 1500 ms
                        // later.
                        isClick = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClick = false;
                            }
                        }, 1500);
                    }
                } catch (Exception e) {
                }
            }
        });
        rlMyMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackingHelper.logEvent(Drum_Main_Screen.this, Constant.home_my_music_click);
                startMyMusic();
            }
        });
        djmixer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CallIntent codes: 1 opens the mixer, 2 opens settings, 3 opens instruments, 4
                // opens the beat maker.
                CallIntent(1);
            }
        });
        ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallIntent(2);
            }
        });
        drumpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallIntent(3);
            }
        });
        beatmaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallIntent(4);
            }
        });

        // Preloads every interstitial when the screen is created. Each loader does nothing when
        // its flag or consent is off.
        loadInterAll();
        loadInterDJ();
        loadInterBeatMaker();
        loadInterDrumAndLaunchPads();
        loadInterMyMusic();
        loadInterLanguageHome();
        loadCollapseBanner();
        // Writes the "openHome" flag as true in the "MY_PRE" preferences on every creation of this
        // screen.
        SharedPreferences pre = getSharedPreferences("MY_PRE", Context.MODE_PRIVATE);
        pre.edit().putBoolean("openHome", true).apply();
        // Code 1111 marks the first request and 1112 marks the re-request from the settings
        // button. onRequestPermissionsResult treats both the same way.
        requestPermission(1111);
    }

    private void requestPermission(int requestCode) {
        // Picks the permission set by SDK level, so API 33+ devices are asked for media
        // permissions instead of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, listPer33, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, listPer, requestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, so no dialog is shown.
        if (grantResults.length <= 0) {
            return;
        }
        // Code 1000 from checkAllPermission is not one of these codes, so its result never raises
        // the dialog here.
        if (requestCode == 1111 || requestCode == 1112) {
            // Any denial shows the dialog.
            int denied = 0;
            for (int res : grantResults) {
                if (res == PackageManager.PERMISSION_DENIED) {
                    denied++;
                }
            }
            if (denied > 0) {
                // The listener is set before show because AlertDialog creates its buttons only
                // when shown, so getButton would return null earlier. It recolors the positive
                // button black.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        int color = ContextCompat.getColor(Drum_Main_Screen.this, R.color.black);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                    }
                });
                alertDialog.show();
            }
        }
    }

    private void onClickLanguage() {
        Intent intent = new Intent(this, LanguageActivity.class);
        // Passes "MainActivity" under the "StartScreen" key. finishAffinity then closes this
        // screen and the activities below it in the task, so LanguageActivity becomes the only
        // screen left.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("StartScreen", "MainActivity");
        startActivity(intent);
        finishAffinity();
    }

    private void loadInterDJ() {
        // Same pattern in all five loaders: check the remote flag and consent, clear the field,
        // then request an ad using the ID list registered under the same config name.
        if (SharePrefRemote.get_config(this, Constant.inter_dj_mixer) && AdsConsentManager.getConsentResult(this)) {
            // Cleared before loading, so a failed load leaves null instead of the previous,
            // already-shown ad.
            interDJ = null;
            Admob.getInstance().loadInterAdsFloor(this, AdmobApi.getInstance().getListIDByName(Constant.inter_dj_mixer), new InterCallback() {
                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoadSuccess(interstitialAd);
                    interDJ = interstitialAd;
                }
            });
        }
    }

    private void loadInterBeatMaker() {
        if (SharePrefRemote.get_config(this, Constant.inter_beat_maker) && AdsConsentManager.getConsentResult(this)) {
            interBeatMaker = null;
            Admob.getInstance().loadInterAdsFloor(this, AdmobApi.getInstance().getListIDByName(Constant.inter_beat_maker), new InterCallback() {
                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoadSuccess(interstitialAd);
                    interBeatMaker = interstitialAd;
                }
            });
        }
    }

    private void loadInterDrumAndLaunchPads() {
        if (SharePrefRemote.get_config(this, Constant.inter_drum_launchpads) && AdsConsentManager.getConsentResult(this)) {
            interDrumAndLaunchPads = null;
            Admob.getInstance().loadInterAdsFloor(this, AdmobApi.getInstance().getListIDByName(Constant.inter_drum_launchpads), new InterCallback() {
                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoadSuccess(interstitialAd);
                    interDrumAndLaunchPads = interstitialAd;
                }
            });
        }
    }

    private void loadInterMyMusic() {
        if (SharePrefRemote.get_config(this, Constant.inter_my_music) && AdsConsentManager.getConsentResult(this)) {
            interMyMusic = null;
            Admob.getInstance().loadInterAdsFloor(this, AdmobApi.getInstance().getListIDByName(Constant.inter_my_music), new InterCallback() {
                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoadSuccess(interstitialAd);
                    interMyMusic = interstitialAd;
                }
            });
        }
    }

    private void loadInterLanguageHome() {
        if (SharePrefRemote.get_config(this, Constant.inter_language_home) && AdsConsentManager.getConsentResult(this)) {
            interLanguageHome = null;
            Admob.getInstance().loadInterAdsFloor(this, AdmobApi.getInstance().getListIDByName(Constant.inter_language_home), new InterCallback() {
                @Override
                public void onAdLoadSuccess(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoadSuccess(interstitialAd);
                    interLanguageHome = interstitialAd;
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The banner is destroyed in onStop, so returning to this screen rebuilds it.
        loadCollapseBanner();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Destroys the banner each time the screen stops. onRestart recreates it.
        if (adView != null) {
            adView.destroy();
        }
    }

    private void initAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.Grant_Permission));
        // Neither back nor an outside touch can close the dialog, so the settings button is the
        // only way out.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage(getString(R.string.Please_grant_all_permissions));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.Go_to_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first so the dialog is not left showing behind the settings screen.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                // Re-requests the permissions with code 1112 just before opening settings. If they
                // are still denied, that result can bring the dialog back through
                // onRequestPermissionsResult.
                requestPermission(1112);
                // The settings screen is opened through launcherActivity, whose callback rechecks
                // storage permission when the user returns.
                launcherActivity.launch(intent);
                AppOpenManager.getInstance().disableAppResumeWithActivity(Drum_Main_Screen.class);
            }
        });
    }


    private void loadInterAll() {
        if (SharePrefRemote.get_config(this, Constant.inter_all) && AdsConsentManager.getConsentResult(this)) {
            // Delegates the shared "inter_all" load to AdmobApi when its flag and consent allow
            // it.
            AdmobApi.getInstance().loadInterAll(this);
        }
    }

    private void loadCollapseBanner() {
        // Destroys the old banner before building a new one, so repeated calls from onCreate and
        // onRestart do not leave two live ad views.
        if (adView != null) {
            adView.destroy();
        }
        // The container is emptied and refilled with the placeholder layout before the ad request.
        LinearLayout containerInline = findViewById(R.id.ll_banner);
        containerInline.removeAllViews();
        View adview = LayoutInflater.from(this).inflate(R.layout.layout_banner_reload, null);
        containerInline.addView(adview);
        // The container is shown only when the collapse_home flag and consent allow a banner.
        // Otherwise it is hidden entirely.
        if (SharePrefRemote.get_config(this, Constant.collapse_home) && AdsConsentManager.getConsentResult(this)) {
            llBanner.setVisibility(View.VISIBLE);
            // Stores the returned view in adView so onStop and the next reload can destroy it.
            // "bottom" is passed as the collapse anchor.
            adView = Admob.getInstance().loadCollapsibleBannerFloorWithReload(this, AdmobApi.getInstance().getListIDByName(Constant.collapse_home), "bottom", new BannerCallBack());

        } else {
            llBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a tile click by code (1 mixer, 2 settings, 3 instruments, 4 beat maker). Any other
     * value does nothing.
     */
    public void CallIntent(int i) {
        if (i == 1) {
            if (SharePrefRemote.get_config(Drum_Main_Screen.this, Constant.inter_dj_mixer) && Common.checkTimeInterStart(Drum_Main_Screen.this) && AdsConsentManager.getConsentResult(Drum_Main_Screen.this)) {
                Admob.getInstance().showInterAds(Drum_Main_Screen.this, interDJ, new InterCallback() {
                    @Override
                    public void onNextAction() {
                        super.onNextAction();
                        startDjMixer();
                        // The interstitial is reloaded only in the onNextAction path. The
                        // onAdClosedByUser path just navigates.
                        loadInterDJ();
                    }

                    @Override
                    public void onAdClosedByUser() {
                        super.onAdClosedByUser();
                        startDjMixer();
                    }
                });
            } else {
                startDjMixer();
            }
            // This event is logged after the branch, regardless of whether an ad was shown.
            EventTrackingHelper.logEvent(this, Constant.home_dj_maker_click);
        } else if (i == 2) {
            // Settings opens directly, with no ad check.
            startActivity(new Intent(this, Setting.class));
        } else if (i == 3) {
            // For instruments and the beat maker, the click event is logged before the ad
            // decision.
            EventTrackingHelper.logEvent(this, Constant.home_instrument_click);
            if (SharePrefRemote.get_config(Drum_Main_Screen.this, Constant.inter_drum_launchpads) && Common.checkTimeInterStart(Drum_Main_Screen.this) && AdsConsentManager.getConsentResult(Drum_Main_Screen.this)) {
                // Uses the same three-part gate as the mixer, but with the drum/launchpad flag and
                // interstitial.
                Admob.getInstance().showInterAds(Drum_Main_Screen.this, interDrumAndLaunchPads, new InterCallback() {
                    @Override
                    public void onNextAction() {
                        super.onNextAction();
                        startPlayInstruments();
                        loadInterDrumAndLaunchPads();
                    }

                    @Override
                    public void onAdClosedByUser() {
                        super.onAdClosedByUser();
                        startPlayInstruments();
                    }
                });
            } else {
                startPlayInstruments();
            }
        } else if (i == 4) {
            EventTrackingHelper.logEvent(this, Constant.home_beat_maker_click);
            if (SharePrefRemote.get_config(Drum_Main_Screen.this, Constant.inter_beat_maker) && Common.checkTimeInterStart(Drum_Main_Screen.this) && AdsConsentManager.getConsentResult(Drum_Main_Screen.this)) {
                // Uses the same three-part gate as the mixer, but with the beat-maker flag and
                // interstitial.
                Admob.getInstance().showInterAds(Drum_Main_Screen.this, interBeatMaker, new InterCallback() {
                    @Override
                    public void onNextAction() {
                        super.onNextAction();
                        startBeatMaker();
                        loadInterBeatMaker();
                    }

                    @Override
                    public void onAdClosedByUser() {
                        super.onAdClosedByUser();
                        startBeatMaker();
                    }
                });
            } else {
                startBeatMaker();
            }
        }

    }

    private void startMyMusic() {
        // Logs a literal event name, not one of the Constant keys.
        EventTrackingHelper.logEvent(this, "mymusic_view_recordings_mymusic");
        // Same ad gate as the tiles, using the my-music flag and interstitial.
        if (SharePrefRemote.get_config(this, Constant.inter_my_music) && Common.checkTimeInterStart(this) && AdsConsentManager.getConsentResult(this)) {
            Admob.getInstance().showInterAds(Drum_Main_Screen.this, interMyMusic, new InterCallback() {
                @Override
                public void onNextAction() {
                    super.onNextAction();
                    startMyMusicNoAds();
                    loadInterMyMusic();
                }

                @Override
                public void onAdClosedByUser() {
                    super.onAdClosedByUser();
                    startMyMusicNoAds();
                }
            });
        } else {
            startMyMusicNoAds();
        }
    }

    /**
     * Opens my music without any ad check. It is used both after the ad and when the gate fails.
     */
    private void startMyMusicNoAds() {
        Intent intent = new Intent(this, MND_MyMusicActivityMy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    public void startLoadingDJ() {
        Intent intent = new Intent(this, LoadingDJActivity.class);
        startActivity(intent);
    }

    private void startDjMixer() {
        Intent intent = new Intent(this, MixerActivity.class);
        // Single-top plus new-task flags. The other destination launchers use the same pair.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startPlayInstruments() {
        Intent intent = new Intent(this, CNX_MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Records a preference through SharePrefUtils.setAdsPlay right after the instrument screen
        // is launched.
        SharePrefUtils.setAdsPlay(this);
    }

    private void startBeatMaker() {
        Intent intent = new Intent(this, MND_LoopPadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Records a preference through SharePrefUtils.setAdsBeat right after the beat maker is
        // launched.
        SharePrefUtils.setAdsBeat(this);
    }

    @Override
    public void onBackPressed() {
        // The stored open count decides which dialog a back press shows.
        int openNumber = SharePrefUtils.getCountOpenApp(this);
        Log.d("TAG", "checkCountBackPress: " + openNumber);
        if (!SharePrefUtils.isRated(this)) {
            // An unrated app shows the rate dialog only on open counts 2, 4, 6, 8 and 10. For
            // example, count 4 gives the rate dialog with checkBack set, while counts 5 or 12 give
            // the exit dialog.
            if (openNumber == 2 || openNumber == 4 || openNumber == 6 || openNumber == 8 || openNumber == 10) {
                checkBack = true;
                showDialogRate();
            } else {
                showDialogExit();
            }
        } else {
            showDialogExit();
        }
    }

    /**
     * Checks only write-storage and record-audio. If either is missing, it requests both with code
     * 1000 and returns false immediately, before the user answers.
     */
    public boolean checkAllPermission() {

        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
        ) return true;
        else {
            ActivityCompat.requestPermissions(this, permissions, 1000);
            return false;
        }


    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Returns false at the first permission not granted. An empty array returns true.
     */
    public boolean checkPermission(String[] permission) {
        for (String s : permission) {
            if (checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new array on each call, with read, write and record permissions.
     */
    public String[] getPermission() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Custom exit dialog. "No" only dismisses it; "Yes" closes every activity in the task.
     */
    private void showDialogExit() {
        Dialog dialog = new Dialog(this);
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.layout_dialog_exit, null, false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dialog width is 90% of screen width. For example, 1080 px gives 972 px, with height
        // wrapping the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout llNo = viewDialog.findViewById(R.id.ll_no);
        LinearLayout llYes = viewDialog.findViewById(R.id.ll_yes);
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Drum_Main_Screen.this.finishAffinity();
            }
        });
        dialog.show();
    }

    private void showDialogRate() {
        // Kept in a field because reviewApp dismisses this dialog when the review flow finishes.
        dialogRateExit = new Dialog(this);

        View viewDialog = LayoutInflater.from(this).inflate(R.layout.layout_dialog_rate, null, false);
        dialogRateExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRateExit.setContentView(viewDialog);
        dialogRateExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialogRateExit.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView llNo = viewDialog.findViewById(R.id.btn_notnow);
        TextView llYes = viewDialog.findViewById(R.id.btn_rate);
        RatingBar rtb = viewDialog.findViewById(R.id.rtb);
        ImageView icRate = viewDialog.findViewById(R.id.icRate);
        LayerDrawable stars = (LayerDrawable) rtb.getProgressDrawable();
        // Tints the second layer of the rating bar's progress drawable white.
        stars.getDrawable(1).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        rtb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Compares the float rating exactly, so only whole values 0 to 5 change the image.
                // A value such as 2.5 matches no branch and leaves the image as it was.
                if (rating == 0) {
                    icRate.setImageResource(R.drawable.ic_star_0);
                } else if (rating == 1) {
                    icRate.setImageResource(R.drawable.ic_star_1);
                } else if (rating == 2) {
                    icRate.setImageResource(R.drawable.ic_star_2);
                } else if (rating == 3) {
                    icRate.setImageResource(R.drawable.ic_star_3);
                } else if (rating == 4) {
                    icRate.setImageResource(R.drawable.ic_star_4);
                } else if (rating == 5) {
                    icRate.setImageResource(R.drawable.ic_star_5);
                }
            }
        });
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the dialog came from a back press, "not now" exits the app instead of
                // returning to the home screen.
                if (checkBack) {
                    Drum_Main_Screen.this.finishAffinity();
                } else {
                    dialogRateExit.dismiss();
                }
            }
        });
        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 only toasts and keeps the dialog open. A rating of 1 to 3 marks
                // the app rated and opens an email chooser. A rating of 4 or 5 marks the app rated
                // and starts the review flow, which dismisses the dialog when it finishes.
                if (rtb.getRating() == 0) {
                    Toast.makeText(context, getString(R.string.Please_feedback), Toast.LENGTH_SHORT).show();
                } else if (rtb.getRating() <= 3) {
                    SharePrefUtils.forceRated(Drum_Main_Screen.this);
                    // The rating float goes into the mail body. For example, 2 stars gives "Rate
                    // :2.0".
                    Uri uri = Uri.parse("mailto:feedback@djmaker.example?subject=FeedbackDJMaker " + "&body=Rate :" + rtb.getRating());
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(uri);
                    Drum_Main_Screen.this.startActivity(Intent.createChooser(emailIntent, "Send Email"));
                    dialogRateExit.dismiss();
                } else {
                    SharePrefUtils.forceRated(Drum_Main_Screen.this);
                    reviewApp(Drum_Main_Screen.this);
                }

            }
        });
        dialogRateExit.show();
    }

    /**
     * Two-step in-app review: requestReviewFlow obtains a ReviewInfo, then launchReviewFlow shows
     * it. The exit-path rate dialog is dismissed whether the request fails or the flow completes.
     * context must be an Activity because of the cast.
     */
    private void reviewApp(Context context) {
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Log.e("ReviewInfo", "" + reviewInfo.toString());
                    Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.e("ReviewSucces", "" + task.toString());
                            dialogRateExit.dismiss();
                        }
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    Log.e("ReviewError", "" + task.getException().toString());
                    dialogRateExit.dismiss();
                }
            }
        });
    }

    /**
     * Same two-step review as reviewApp, for the menu rate dialog. Inside the completion callback
     * it disables the resume ad and marks the app rated whether or not the request succeeded, then
     * dismisses dialogRate.
     */
    private void reviewAppApp(Context context) {
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                AppOpenManager.getInstance().disableAppResumeWithActivity(Drum_Main_Screen.class);
                SharePrefUtils.forceRated(Drum_Main_Screen.this);
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    Log.e("ReviewInfo", "" + reviewInfo.toString());
                    Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Log.e("ReviewSucces", "" + task.toString());
                            dialogRate.dismiss();
                        }
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    Log.e("ReviewError", "" + task.getException().toString());
                    dialogRate.dismiss();
                }
            }
        });
    }

    /**
     * Rate dialog opened from the Rate Us row. Unlike showDialogRate, "not now" only dismisses it,
     * and a nonzero rating hides the Rate Us row.
     */
    private void showDialogRateApp() {
        dialogRate = new Dialog(this);

        View viewDialog = LayoutInflater.from(this).inflate(R.layout.layout_dialog_rate, null, false);
        dialogRate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRate.setContentView(viewDialog);
        dialogRate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialogRate.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView llNo = viewDialog.findViewById(R.id.btn_notnow);
        TextView llYes = viewDialog.findViewById(R.id.btn_rate);
        RatingBar rtb = viewDialog.findViewById(R.id.rtb);
        ImageView icRate = viewDialog.findViewById(R.id.icRate);
        LayerDrawable stars = (LayerDrawable) rtb.getProgressDrawable();
        stars.getDrawable(1)
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        rtb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating == 0) {
                    icRate.setImageResource(R.drawable.ic_star_0);
                } else if (rating == 1) {
                    icRate.setImageResource(R.drawable.ic_star_1);
                } else if (rating == 2) {
                    icRate.setImageResource(R.drawable.ic_star_2);
                } else if (rating == 3) {
                    icRate.setImageResource(R.drawable.ic_star_3);
                } else if (rating == 4) {
                    icRate.setImageResource(R.drawable.ic_star_4);
                } else if (rating == 5) {
                    icRate.setImageResource(R.drawable.ic_star_5);
                }
            }
        });
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRate.dismiss();
            }
        });
        llYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a rating of 0, the early return keeps the dialog open and the Rate Us row
                // visible.
                if (rtb.getRating() == 0) {
                    Toast.makeText(context, getString(R.string.Please_feedback), Toast.LENGTH_SHORT).show();
                    return;
                } else if (rtb.getRating() <= 3) {
                    // A rating of 3 or less marks the app rated and thanks the user without any
                    // review flow. Ratings of 4 or 5 go to reviewAppApp, which marks it rated
                    // there.
                    SharePrefUtils.forceRated(Drum_Main_Screen.this);
                    Toast.makeText(Drum_Main_Screen.this, getString(R.string.tt_feedback_thank_text), Toast.LENGTH_SHORT).show();
                    dialogRate.dismiss();
                } else {
                    reviewAppApp(Drum_Main_Screen.this);
                }
                // Hides the row right away for any nonzero rating, before the review flow
                // finishes.
                llRateUs.setVisibility(View.GONE);
            }
        });
        dialogRate.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the Rate Us row on every resume once the app is marked rated, including after
        // returning from the review flow or the email app.
        if (SharePrefUtils.isRated(this)) {
            llRateUs.setVisibility(View.GONE);
        }
    }
}
