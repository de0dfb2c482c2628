package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's entry point: it keeps the application context and reaches no
 * server.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.i("FacebookSdk", "initialized for " + applicationContext.getPackageName());
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
