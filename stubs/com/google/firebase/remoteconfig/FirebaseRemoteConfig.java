package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the remote-config service, which no registry here serves. Its "server" is the
 * values file remote_config.properties beside this class. The active values are kept in the app's
 * own storage, as the service keeps them on the device.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences active() {
        return ActivityThread.currentApplication().getSharedPreferences("remote_config_active", Context.MODE_PRIVATE);
    }

    /** Completes true when the fetched values changed what was active, false when not. */
    public Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config.properties")) {
            if (in == null) {
                throw new IOException("No remote values to fetch.");
            }
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> values = new HashMap<>();
        fetched.stringPropertyNames().forEach(key -> values.put(key, fetched.getProperty(key)));
        if (values.equals(active().getAll())) {
            return Tasks.forResult(false);
        }
        SharedPreferences.Editor editor = active().edit().clear();
        values.forEach(editor::putString);
        editor.apply();
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        return active().getString(key, "");
    }

    /**
     * Only "true", in any case, reads as true here; the SDK also accepts values such as 1, yes and
     * on.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        String value = getString(key);
        // A value that is not a whole number throws NumberFormatException here; the SDK returns 0
        // instead.
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
