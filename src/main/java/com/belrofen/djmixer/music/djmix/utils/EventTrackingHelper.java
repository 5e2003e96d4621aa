/*
 * Ignores its context and writes each event name at info level under the EventTracking tag.
 */
package com.belrofen.djmixer.music.djmix.utils;

import android.content.Context;
import android.util.Log;

/** Records each event by name in the log; no analytics service is linked. */
public class EventTrackingHelper {
    public static void logEvent(Context context, String eventName) {
        Log.i("EventTracking", eventName);
    }
}
