package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner: an empty view that never loads an ad and reaches no
 * server.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd() {
        Log.i("AdView", "no banner is loaded");
    }
}
