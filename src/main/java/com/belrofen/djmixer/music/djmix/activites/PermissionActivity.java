/*
 * Shows a permission screen whose done button either requests the storage permissions listed by
 * PermissionManager or, if they are already held, opens Drum_Main_Screen and closes this screen.
 * If any requested permission is denied, a dialog offers the app's system settings page. On return
 * from settings, the dialog is dismissed if storage permissions are now held and shown again
 * otherwise. A native ad fills the fr_ads frame when remote config and consent allow it, and is
 * reloaded on restart. Both result launchers are registered as field initializers, so they exist
 * before the activity starts, as the activity-result API requires.
 */
package com.belrofen.djmixer.music.djmix.activites;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazic.ads.service.AdmobApi;
import com.amazic.ads.util.AdsConsentManager;
import com.amazic.ads.util.AppOpenManager;
import com.amazic.ads.util.manager.native_ad.NativeBuilder;
import com.amazic.ads.util.manager.native_ad.NativeManager;
import com.belrofen.djmixer.music.djmix.Constant;
import com.belrofen.djmixer.music.djmix.R;
import com.belrofen.djmixer.music.djmix.ads.PermissionManager;
import com.belrofen.djmixer.music.djmix.base.MyBaseActivity;
import com.belrofen.djmixer.music.djmix.drummain.Drum_Main_Screen;
import com.belrofen.djmixer.music.djmix.language.SystemUtils;
import com.belrofen.djmixer.music.djmix.utils.SharePrefRemote;

import java.util.Map;

public class PermissionActivity extends MyBaseActivity {
    /**
     * Passed by requestStoragePermissions and matched in onRequestPermissionsResult, so results of
     * other requests are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Built once in initAlertDialog from onCreate; both launcher callbacks show or dismiss this
     * same instance, so they depend on onCreate having run first.
     */
    private AlertDialog alertDialog;
    private FrameLayout frAds;
    /**
     * Stays null when loadNativePer skips the ad, which is why onRestart checks it before
     * reloading.
     */
    private NativeManager nativeManager;
    @Override
    protected void onRestart() {
        super.onRestart();
        if (nativeManager != null) {
            nativeManager.setReloadAds();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Locale and status bar colour are applied before super.onCreate and setContentView, ahead
        // of any layout or string loading below.
        SystemUtils.setLocale(this);
        Constant.changeStatusColor(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_permission);
        frAds = findViewById(R.id.fr_ads);
        findViewById(R.id.txt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the permissions are already held, the screen moves on at once; otherwise the
                // launcher asks, and its callback handles a denial.
                if (!PermissionManager.INSTANCE.hasStoragePermissions(PermissionActivity.this)) {
                    Log.e("Ccccc","onClick: 1");
                    launcherPermission.launch(PermissionManager.INSTANCE.getPERMISSION_STORAGE_REQUEST());
                } else {
                    Log.e("Ccccc","onClick: 2");
                    next();
                }
            }
        });
        // Must run in onCreate, before any permission or settings result can arrive, because those
        // callbacks use alertDialog without a null check.
        initAlertDialog();
        loadNativePer();
    }

    private void loadNativePer() {
        // The ad needs both the remote flag and ad consent; otherwise the frame is made INVISIBLE,
        // which keeps its layout space, unlike GONE.
        if (SharePrefRemote.get_config(this, Constant.native_permission) && AdsConsentManager.getConsentResult(this)) {
            NativeBuilder nativeBuilder = new NativeBuilder(this, frAds, R.layout.ads_shimmer_native_language, R.layout.layout_native_per);
            nativeBuilder.setListIdAd(AdmobApi.getInstance().getListIDNativePermission());
            nativeManager = new NativeManager(this, this, nativeBuilder, frAds, R.layout.native_meta_large_with_button_below, R.layout.shimmer_native_meta_large_with_button_below);
        } else {
            frAds.setVisibility(View.INVISIBLE);
        }
        // With no network the frame is hidden even when a NativeManager was just created, so a
        // loaded ad stays invisible.
        if (!Constant.haveNetworkConnection(this)) {
            frAds.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty result arrays
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            next();
        }
    }

    /**
     * finish removes this screen from the back stack, so pressing back in the drum screen does not
     * return here.
     */
    public void next() {
        startActivity(new Intent(this, Drum_Main_Screen.class));
        finish();
    }

    private ActivityResultLauncher<String[]> launcherPermission = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    Log.e("ccccc","onActivityResult: 1");
                    // Starts true, so an empty result map counts as granted and shows nothing; a
                    // single false value is enough to show the dialog.
                    boolean granted = true;
                    for (boolean value : result.values()) {
                        if (!value) {
                            granted = false;
                            break;
                        }
                    }
                    // Only a denial is handled here; when everything is granted, nothing more
                    // happens until done is tapped again.
                    if (!granted) {
                        alertDialog.show();
                    }
                }
            });
    private void initAlertDialog() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.Grant_Permission));
        // Back or an outside touch closes the dialog and leaves the user on this screen with
        // permissions still missing.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setMessage(getString(R.string.Please_grant_all_permissions));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Go_to_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                // App-open ads on resume are switched off for this activity before leaving for
                // settings, so coming back from the settings page does not trigger one.
                AppOpenManager.getInstance().disableAppResumeWithActivity(PermissionActivity.class);
                launcherActivity.launch(intent);
            }
        });
    }

    private ActivityResultLauncher launcherActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Permissions are checked again instead of reading the result code, because
                    // the settings page is not used to return a result; while they are still
                    // missing, the dialog keeps coming back.
                    if (PermissionManager.INSTANCE.hasStoragePermissions(PermissionActivity.this)) {
                        alertDialog.dismiss();
                    } else {
                        alertDialog.show();
                    }
                }
            });

    public boolean checkPermission() {
        // True only if all three permissions are granted; one missing permission makes it false.
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestStoragePermissions() {
        // onRequestPermissionsResult reads the results in this order.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
    }
}
