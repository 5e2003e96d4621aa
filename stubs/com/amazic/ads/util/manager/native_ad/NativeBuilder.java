package com.amazic.ads.util.manager.native_ad;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. */
public class NativeBuilder {
    public NativeBuilder(Context context, FrameLayout frameLayout, int layoutShimmer, int layoutNative) {
    }

    public void setListIdAd(List<String> listIdAd) {
    }
}
