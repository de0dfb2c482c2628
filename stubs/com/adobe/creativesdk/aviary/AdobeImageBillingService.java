package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Adobe sign-in and billing service, which is not rebuilt: a request is logged
 * and answered with nothing, so no user is ever signed in and nothing is ever paid.
 */
public class AdobeImageBillingService {

    public void requestLogin(Activity activity, Bundle options) {
        Log.i("BillingService", "sign-in requested, from " + options.getString("from") + ": not available");
    }

    public void requestSignUp(Activity activity, Bundle options) {
        Log.i("BillingService", "sign-up requested, from " + options.getString("from") + ": not available");
    }
}
