package com.adobe.creativesdk.aviary.internal.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the Adobe image editor SDK's analytics tracker (not available here): each event
 * with its attribute pairs is written to android.util.Log under the tag "AnalyticsTracker" and
 * sent nowhere.
 */
public final class AdobeImageAnalyticsTracker {

    private static AdobeImageAnalyticsTracker instance;

    public static synchronized AdobeImageAnalyticsTracker a(Context context) {
        if (instance == null) {
            instance = new AdobeImageAnalyticsTracker();
        }
        return instance;
    }

    /**
     * Records an event; attributes come as name, value pairs.
     */
    public void a(String event, String... attributes) {
        Log.i("AnalyticsTracker", attributes.length == 0 ? event : event + " " + TextUtils.join(",", attributes));
    }
}
