/*
 * Application subclass that holds the one process-wide start time, which Common's interstitial
 * timing check compares against.
 */
package com.belrofen.djmixer.music.djmix;

import android.app.Application;

public class App extends Application {
    /** Set by the splash on each real start; the interstitial gate counts from it. */
    public static long timeStart;
}
