package com.amazic.ads.util;

import android.app.Application;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. */
public class AppOpenManager {
    private static final AppOpenManager INSTANCE = new AppOpenManager();

    public static AppOpenManager getInstance() {
        return INSTANCE;
    }

    public void initApi(Application application) {
    }

    public void disableAppResumeWithActivity(Class<?> activityClass) {
    }
}
