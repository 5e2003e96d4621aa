/*
 * Runs as a JUnit entry under Robolectric, so the app's start chain can be followed without a
 * device. Each pass builds one activity from the previous pass's intent. A screen that starts no
 * further activity ends the loop.
 */
package com.belrofen.djmixer.music.djmix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: README's start command runs it. Starts the launcher activity that the manifest names
 * under Robolectric, lets start-up run its course, follows each activity that is started and
 * prints each screen it reaches with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start, post-create, resume and visible, so the texts gathered
            // next are those of the resumed screen.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + screen.getSimpleName() + texts);
            // Runs the posted and delayed main-thread tasks before asking what the screen started,
            // so timed steps such as a splash delay have already fired.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            // Takes the next queued started intent, one per screen. A null result ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Skips hidden and empty text views, while the recursion below still descends into every
        // nested ViewGroup.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
