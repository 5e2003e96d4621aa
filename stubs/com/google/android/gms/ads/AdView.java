package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad SDK, which no registry here serves: no ad is ever served. A view that shows nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Does nothing here, unlike the SDK, whose destroy releases the loaded ad.
     */
    public void destroy() {
    }
}
