/*
 * Tests the splash entry point in three cases. A normal launch must end on the language screen,
 * with the open counter and the remote values stored. A launch with consent refused must wait a
 * fixed delay and ignore back. A launcher start into a task that already has screens must finish
 * before anything is counted.
 */
package com.belrofen.djmixer.music.djmix.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belrofen.djmixer.music.djmix.Constant;
import com.belrofen.djmixer.music.djmix.SharePrefUtils;
import com.belrofen.djmixer.music.djmix.language.LanguageActivity;
import com.belrofen.djmixer.music.djmix.utils.SharePrefRemote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityMyTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private ActivityController<SplashActivityMy> launch() {
        // The intent carries the launcher action and category, as a tap on the home-screen icon
        // would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivityMy.class);
        return Robolectric.buildActivity(SplashActivityMy.class, intent);
    }

    @Test
    public void startGoesThroughConsentRemoteConfigAndAdsToLanguage() {
        SplashActivityMy splash = launch().setup().get();
        // Runs whatever the splash posted to the main looper before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SplashActivity", next.getStringExtra("StartScreen"));
        assertTrue(splash.isFinishing());
        assertEquals(1, SharePrefUtils.getCountOpenApp(app));
        // All three remote values must already be in SharePrefRemote by the time the splash has
        // moved on.
        assertEquals(30, SharePrefRemote.get_config_long(app, Constant.interval_between_interstitial));
        assertEquals(15, SharePrefRemote.get_config_long(app, Constant.interstitial_from_start));
        assertEquals("30_70", SharePrefRemote.get_config_string(app, Constant.rate_aoa_inter_splash));
    }

    @Test
    public void withoutConsentMovesOnOnlyAfterTheDelayAndIgnoresBack() {
        // commit writes synchronously, so the stored refusal is in place before the splash is
        // built and reads it.
        app.getSharedPreferences("ads_consent", Context.MODE_PRIVATE).edit().putBoolean("consent_result", false).commit();
        SplashActivityMy splash = launch().setup().get();
        // At 1400 ms nothing may have started yet and back must not finish the splash. After 100
        // ms more, 1500 ms in all, the language screen must have started, so the delay falls
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LanguageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherStartIntoATaskWithScreensFinishesAtOnce() {
        ActivityController<SplashActivityMy> controller = launch();
        // Marked as not the task root before create, so onCreate sees the splash starting into a
        // task that already holds screens.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivityMy splash = controller.create().get();

        assertTrue(splash.isFinishing());
        // A count of zero shows that the early finish happens before the open counter is
        // increased.
        assertEquals(0, SharePrefUtils.getCountOpenApp(app));
    }
}
