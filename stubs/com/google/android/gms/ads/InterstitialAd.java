package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads interstitial: it never loads an ad and reaches no server, so
 * isLoaded stays false.
 */
public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "no ad is loaded for " + adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w("InterstitialAd", "show called before an ad loaded");
        }
    }
}
