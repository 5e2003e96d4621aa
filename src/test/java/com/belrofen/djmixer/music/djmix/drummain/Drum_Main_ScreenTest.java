/*
 * Robolectric tests for the home screen: its tiles, drawer and settings rows, the rate dialog,
 * back handling that depends on the open counter, the storage permission dialog and the banner
 * slot. Tests set state through the preference files the app reads: ads_consent for consent,
 * "data" through SharePrefUtils for counts and the rated flag, and "remote_config" through
 * SharePrefRemote for ad flags. Home requests permissions as soon as it is created, so most tests
 * clear that start first. Several tests drive the latest dialog that ShadowDialog reports.
 */
package com.belrofen.djmixer.music.djmix.drummain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrofen.djmixer.music.djmix.CNX_MainActivity;
import com.belrofen.djmixer.music.djmix.Constant;
import com.belrofen.djmixer.music.djmix.R;
import com.belrofen.djmixer.music.djmix.Setting;
import com.belrofen.djmixer.music.djmix.SharePrefUtils;
import com.belrofen.djmixer.music.djmix.activites.LoadingDJActivity;
import com.belrofen.djmixer.music.djmix.language.LanguageActivity;
import com.belrofen.djmixer.music.djmix.loop.MND_LoopPadActivity;
import com.belrofen.djmixer.music.djmix.loop.MND_MyMusicActivityMy;
import com.belrofen.djmixer.music.djmix.mixer.MixerActivity;
import com.belrofen.djmixer.music.djmix.utils.SharePrefRemote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Drum_Main_ScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void consent(boolean given) {
        // Uses the same ads_consent key that the splash test writes. commit stores it
        // synchronously, before the next activity is built.
        app.getSharedPreferences("ads_consent", Context.MODE_PRIVATE).edit().putBoolean("consent_result", given).commit();
    }

    /** Home as set up, its own permission request taken off the started screens. */
    private Drum_Main_Screen home() {
        Drum_Main_Screen home = Robolectric.setupActivity(Drum_Main_Screen.class);
        // Without this, the first getNextStartedActivity would return the permission request's
        // intent instead of a tile's.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * Besides the class name, builds the opened screen from that very intent and checks that it
     * shows its content layout.
     */
    private static void assertOpens(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        assertTrue(((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0).isShown());
    }

    /**
     * Opens the rate dialog from the rate row, sets the stars and presses rate. The dialog is
     * returned even when pressing rate has closed it.
     */
    private Dialog openRateDialog(Drum_Main_Screen home, float stars) {
        home.findViewById(R.id.ll_rate_us).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rtb)).setRating(stars);
        dialog.findViewById(R.id.btn_rate).performClick();
        return dialog;
    }

    @Test
    public void tilesAndDrawerOpenTheirScreens() {
        Drum_Main_Screen home = home();
        // views and screens are parallel arrays: entry i of one must open entry i of the other, so
        // both must change together.
        int[] views = {R.id.djmixer, R.id.drumpad, R.id.beatmaker, R.id.rl_my_music, R.id.ic_drawer};
        Class<?>[] screens = {MixerActivity.class, CNX_MainActivity.class, MND_LoopPadActivity.class, MND_MyMusicActivityMy.class, Setting.class};
        for (int i = 0; i < views.length; i++) {
            home.findViewById(views[i]).performClick();
            assertOpens(home, screens[i].asSubclass(Activity.class));
        }
        // Called directly rather than through a click.
        home.startLoadingDJ();
        assertOpens(home, LoadingDJActivity.class);
    }

    @Test
    public void withConsentATileReachesItsScreenThroughTheInterstitialStep() {
        // Stored consent sends the tile through its interstitial path, and the screen must still
        // open at the end of it.
        consent(true);
        Drum_Main_Screen home = home();
        home.findViewById(R.id.beatmaker).performClick();
        assertOpens(home, MND_LoopPadActivity.class);
    }

    @Test
    public void languageRowOpensTheLanguageScreenAsTheNewRoot() {
        Drum_Main_Screen home = home();
        home.findViewById(R.id.ll_language).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity as StartScreen makes the language screen go back to home afterwards. Home
        // itself finishes, so the language screen becomes the root.
        assertEquals("MainActivity", next.getStringExtra("StartScreen"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyPolicyMoreAppsAndShareOpenTheirIntents() {
        Drum_Main_Screen home = home();
        home.findViewById(R.id.ll_privacy_policy).performClick();
        // Only the data string is checked here, not the intent's action.
        assertEquals(Constant.policy, shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.ll_more_app).performClick();
        Intent moreApps = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals(Constant.moreApp, moreApps.getDataString());

        home.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser's EXTRA_INTENT extra, so it is unwrapped before
        // its action and text are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the details?id= part with the package name is checked, so the wording around it may
        // change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
    }

    @Test
    public void rateUsAsksForStarsThenThanksMarksRatedAndHidesTheRow() {
        Drum_Main_Screen home = home();
        // Zero stars must not close the dialog. The feedback prompt toast appears instead.
        Dialog dialog = openRateDialog(home, 0);
        assertEquals(home.getString(R.string.Please_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((RatingBar) dialog.findViewById(R.id.rtb)).setRating(2);
        // Changing the rating updates the dialog's icon at once: two stars must show the ic_star_2
        // drawable.
        assertEquals(R.drawable.ic_star_2, shadowOf(((ImageView) dialog.findViewById(R.id.icRate)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.btn_rate).performClick();
        assertEquals(home.getString(R.string.tt_feedback_thank_text), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(SharePrefUtils.isRated(app));
        assertEquals(View.GONE, home.findViewById(R.id.ll_rate_us).getVisibility());
    }

    @Test
    public void highRatingAsksForTheReviewAndClosesWhenItFails() throws InterruptedException {
        // Makes the review service unbindable, so the review request fails by itself. The dialog
        // must still close and the row must still hide.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        Drum_Main_Screen home = home();
        Dialog dialog = openRateDialog(home, 5);
        // The failure may come back asynchronously, so the loop idles and sleeps for up to 50
        // rounds of 100 ms, about 5 s, until the dialog closes.
        for (int i = 0; i < 50 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse(dialog.isShowing());
        assertTrue(SharePrefUtils.isRated(app));
        assertEquals(View.GONE, home.findViewById(R.id.ll_rate_us).getVisibility());
    }

    @Test
    public void backOnTheSecondOpenOffersRatingWhoseNotNowClosesTheApp() {
        // Two increments make the open count 2. In that case back offers the rate dialog rather
        // than the exit dialog.
        SharePrefUtils.increaseCountOpenApp(app);
        SharePrefUtils.increaseCountOpenApp(app);
        Drum_Main_Screen home = home();
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_notnow).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnTheThirdOpenAsksToExit() {
        // Three increments make the count 3. In that case back shows the yes/no exit dialog
        // instead.
        for (int i = 0; i < 3; i++) {
            SharePrefUtils.increaseCountOpenApp(app);
        }
        Drum_Main_Screen home = home();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // No only closes the dialog and keeps home open. The second back therefore needs a fresh
        // dialog, read again from ShadowDialog.
        exit.findViewById(R.id.ll_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedPermissionShowsAnUncancellableDialogThatAsksAgainOpensSettingsAndComesBack() {
        Drum_Main_Screen home = home();
        // The request made during setup is still recorded, even though its started intent was
        // cleared.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // An empty results array, which Android uses for an interrupted request, must show no
        // dialog.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertNull(ShadowDialog.getLatestDialog());

        // A full refusal must bring up a dialog that back and outside taps cannot dismiss.
        AlertDialog dialog = refuseLastRequest(home);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After the positive button, home both requests again with code 1112 and opens its
        // settings page for a result.
        assertEquals(1112, shadowOf(home).getLastRequestedPermission().requestCode);
        Intent settings = lastStartedForResult(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back from settings with nothing granted must show the same dialog again.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aDenialAnsweredAtOnceIsClearedWhenThePermissionsAreGrantedInSettings() {
        Drum_Main_Screen home = home();
        AlertDialog dialog = refuseLastRequest(home);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The new request is refused at once while settings is still open, and the dialog must
        // stay up.
        refuseLastRequest(home);
        assertTrue(dialog.isShowing());

        // Granting before the settings result arrives lets home's check on return clear the
        // earlier denial and close the dialog, even with RESULT_CANCELED.
        shadowOf(app).grantPermissions(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        shadowOf(home).receiveResult(lastStartedForResult(home), Activity.RESULT_CANCELED, null);
        assertFalse(dialog.isShowing());
    }

    /** Answers home's last permission request with a refusal of each permission; returns the latest dialog. */
    private static AlertDialog refuseLastRequest(Drum_Main_Screen home) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Zeros would read as PERMISSION_GRANTED, so every slot is set to PERMISSION_DENIED.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Returns whichever dialog was shown last, which may be one that existed before this
        // refusal.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Drains every queued for-result start and keeps the last one, because the permission request
     * and the settings page are both queued. With none queued, last stays null and reading its
     * intent throws NullPointerException.
     */
    private static Intent lastStartedForResult(Activity activity) {
        ShadowActivity.IntentForResult last = null;
        for (ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult(); next != null; next = shadowOf(activity).getNextStartedActivityForResult()) {
            last = next;
        }
        return last.intent;
    }

    @Test
    public void bannerSlotShowsWithTheFlagAndConsentAndHidesWithoutTheFlag() {
        consent(true);
        // Keeping the controller lets the same instance be stopped and restarted later.
        ActivityController<Drum_Main_Screen> controller = Robolectric.buildActivity(Drum_Main_Screen.class).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_banner).getVisibility());

        // Turning collapse_home off and restarting must hide the slot, so the flag has to be read
        // again on restart, not only at creation.
        SharePrefRemote.set_config(app, Constant.collapse_home, false);
        controller.stop().restart();
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_banner).getVisibility());
    }
}
