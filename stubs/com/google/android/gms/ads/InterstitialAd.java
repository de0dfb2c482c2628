package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads interstitial: it never loads an ad and reaches no server, so
 * isLoaded stays false.
 */
public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "no ad is loaded for " + adUnitId);
    }

    /**
     * No ad ever loads here.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w("InterstitialAd", "show called before an ad loaded");
    }
}
