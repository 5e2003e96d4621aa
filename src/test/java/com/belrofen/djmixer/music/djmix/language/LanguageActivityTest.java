/*
 * Robolectric tests of the language picker and the screen it opens next. open() starts
 * LanguageActivity with a "StartScreen" extra naming the screen that opened it. After Done,
 * wordOnNextScreen checks which activity was started and builds it from that same intent. It then
 * reads visible text, so the French words prove the saved language reached the new screen.
 */
package com.belrofen.djmixer.music.djmix.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrofen.djmixer.music.djmix.R;
import com.belrofen.djmixer.music.djmix.activites.PermissionActivity;
import com.belrofen.djmixer.music.djmix.drummain.Drum_Main_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    /**
     * One application shared by open() and the SystemUtils calls, so the language is saved and
     * read where the activity runs.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private LanguageActivity open(String startScreen) {
        // setup() drives the activity through create, start and resume, so its layout and buttons
        // exist before any click.
        return Robolectric.buildActivity(LanguageActivity.class, new Intent(app, LanguageActivity.class).putExtra("StartScreen", startScreen)).setup().get();
    }

    /** Builds the screen that the language screen started and returns the first word of the view. */
    private static String wordOnNextScreen(Activity from, Class<? extends Activity> expected, int viewId) {
        // Robolectric removes the intent it returns, so a second call would give the next started
        // activity, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the new screen receives exactly the extras the
        // language screen sent.
        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        // Both casts throw ClassCastException unless viewId is a LinearLayout whose first child is
        // a TextView.
        return ((TextView) ((LinearLayout) screen.findViewById(viewId)).getChildAt(0)).getText().toString();
    }

    @Test
    public void choiceFromTheSplashIsSavedAndTheGateShowsIt() {
        LanguageActivity language = open("SplashActivity");
        // The clicks run the real listeners, so French is chosen before Done reads the choice.
        language.findViewById(R.id.rb_fr).performClick();
        language.findViewById(R.id.btn_done).performClick();

        assertEquals("fr", SystemUtils.getPreLanguage(app));
        // From the splash, Done also finishes the language screen.
        assertTrue(language.isFinishing());
        // "Terminé" comes from the French strings, so the permission screen was built in the saved
        // language.
        assertEquals("Terminé", wordOnNextScreen(language, PermissionActivity.class, R.id.txt_done));
    }

    @Test
    public void confirmingFromHomeKeepsTheSavedLanguageAndGoesHome() {
        // Saved before open, so the screen starts with French already chosen, as the next
        // assertion confirms.
        SystemUtils.setPreLanguage(app, "fr");
        LanguageActivity language = open("MainActivity");
        assertTrue(((RadioButton) language.findViewById(R.id.rb_fr)).isChecked());
        language.findViewById(R.id.btn_done).performClick();

        assertEquals("fr", SystemUtils.getPreLanguage(app));
        // From home, Done leads to Drum_Main_Screen instead of the permission screen.
        assertEquals("DJ Mixeur", wordOnNextScreen(language, Drum_Main_Screen.class, R.id.djmixer));
    }
}
