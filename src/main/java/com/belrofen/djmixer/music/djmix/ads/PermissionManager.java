/*
 * A single shared instance that picks the storage and audio permission set for the SDK level and
 * checks whether every one is granted. The permission gate test expects a request for exactly this
 * set.
 */
package com.belrofen.djmixer.music.djmix.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/** The storage permissions that the app asks for on this SDK level. */
public class PermissionManager {
    public static final PermissionManager INSTANCE = new PermissionManager();

    public String[] getPERMISSION_STORAGE_REQUEST() {
        // From Android 13 the media read permissions replace the old storage pair, and record
        // audio is requested on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO};
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    }

    /**
     * Returns false at the first permission not granted, so all of them must be held. A new array
     * is built on each call.
     */
    public boolean hasStoragePermissions(Context context) {
        for (String permission : getPERMISSION_STORAGE_REQUEST()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
