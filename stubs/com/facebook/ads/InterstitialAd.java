package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook Audience Network interstitial: it never loads an ad and reaches no
 * server.
 */
public class InterstitialAd {

    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("FacebookInterstitial", "no ad is loaded for " + placementId);
    }

    public void destroy() {
        Log.i("FacebookInterstitial", "destroyed " + placementId);
    }
}
