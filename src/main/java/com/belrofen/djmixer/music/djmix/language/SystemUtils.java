/*
 * A language code travels through the same "data" preference file that SharePrefUtils uses.
 * setLocale reads it back and changes both the default Locale and the resource configuration of
 * the context it is given.
 */
package com.belrofen.djmixer.music.djmix.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Keeps the chosen language and applies it to a screen's resources. */
public class SystemUtils {
    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    public static String getPreLanguage(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }

    public static void setPreLanguage(Context context, String language) {
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** Applies the saved language, when one is saved, before the layout inflates. */
    public static void setLocale(Context context) {
        String language = getPreLanguage(context);
        // When nothing is saved, the device locale and the resources are left exactly as they are.
        if (language.isEmpty()) {
            return;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copies the current configuration so that fields such as density and orientation are kept
        // and only the locale changes.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
