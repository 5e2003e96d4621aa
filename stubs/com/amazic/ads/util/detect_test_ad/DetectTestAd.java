package com.amazic.ads.util.detect_test_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Stand-in for the ad library, which no registry here serves: no ad is ever served. It never sees a test ad. */
public class DetectTestAd {
    private static final DetectTestAd INSTANCE = new DetectTestAd();

    public interface Callback {
        void onResult();
    }

    public static DetectTestAd getInstance() {
        return INSTANCE;
    }

    public boolean isTestAd(Context context) {
        return false;
    }

    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void imageToText(Bitmap bitmap, Context context, Callback callback) {
        callback.onResult();
    }
}
