/*
 * Robolectric test of Common.checkTimeInterStart. With the stored wait at 15 seconds, it refuses
 * an interstitial 14 seconds after App.timeStart and allows it once 15 have passed.
 */
package com.belrofen.djmixer.music.djmix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belrofen.djmixer.music.djmix.App;
import com.belrofen.djmixer.music.djmix.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Test
    public void interstitialsWaitForTheStoredSecondsSinceStart() {
        Context app = RuntimeEnvironment.getApplication();
        // The wait is stored in seconds while timeStart is in milliseconds, so 15L here pairs with
        // 15_000 ms below.
        SharePrefRemote.set_config(app, Constant.interstitial_from_start, 15L);
        // Backdating the start avoids sleeping; the few milliseconds the test itself takes keep
        // this near 14 s.
        App.timeStart = System.currentTimeMillis() - 14_000;
        assertFalse(Common.checkTimeInterStart(app));
        App.timeStart -= 1_000;
        assertTrue(Common.checkTimeInterStart(app));
    }
}
