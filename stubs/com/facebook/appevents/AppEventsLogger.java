package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

/**
 * Stand-in for the Facebook app events logger: it logs the activation locally and sends nothing.
 * Like the SDK, it needs FacebookSdk.sdkInitialize first.
 */
public final class AppEventsLogger {

    public static void activateApp(Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, call FacebookSdk.sdkInitialize() first");
        }
        Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
    }
}
