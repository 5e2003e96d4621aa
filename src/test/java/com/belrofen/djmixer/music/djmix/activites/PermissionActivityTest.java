/*
 * Robolectric tests for the permission gate. Pressing done either requests PermissionManager's set
 * or, when that set is already held, goes home. A full refusal must bring up a dialog whose
 * positive button opens the app's system settings page. Returning with the permissions granted
 * must close that dialog.
 */
package com.belrofen.djmixer.music.djmix.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.belrofen.djmixer.music.djmix.R;
import com.belrofen.djmixer.music.djmix.ads.PermissionManager;
import com.belrofen.djmixer.music.djmix.drummain.Drum_Main_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refusalShowsTheGrantDialogWhoseButtonOpensSettings() {
        PermissionActivity gate = Robolectric.setupActivity(PermissionActivity.class);
        gate.findViewById(R.id.txt_done).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        // Discarded here so that the next for-result intent read later is the settings page, not
        // this one.
        shadowOf(gate).getNextStartedActivityForResult(); // the system's permission screen
        assertEquals(Arrays.asList(PermissionManager.INSTANCE.getPERMISSION_STORAGE_REQUEST()), Arrays.asList(request.requestedPermissions));
        // A new int array holds zeros, which equal PERMISSION_GRANTED, so it is filled with
        // PERMISSION_DENIED explicitly.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's work may be posted, so the main looper is idled before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The permissions are granted before the result is delivered, so the gate's check on
        // return finds them held and dismisses the dialog.
        shadowOf(gate).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doneWithThePermissionsHeldOpensHomeAndClosesTheGate() {
        shadowOf(app).grantPermissions(PermissionManager.INSTANCE.getPERMISSION_STORAGE_REQUEST());
        PermissionActivity gate = Robolectric.setupActivity(PermissionActivity.class);
        gate.findViewById(R.id.txt_done).performClick();

        assertEquals(Drum_Main_Screen.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
