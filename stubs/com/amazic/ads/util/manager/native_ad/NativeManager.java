package com.amazic.ads.util.manager.native_ad;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. */
public class NativeManager {
    public NativeManager(Activity activity, LifecycleOwner lifecycleOwner, NativeBuilder builder, FrameLayout frameLayout, int layoutNative, int layoutShimmer) {
    }

    public void setReloadAds() {
    }
}
