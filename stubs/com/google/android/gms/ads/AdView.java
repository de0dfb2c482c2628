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

    /**
     * No ad is ever loaded, so the banner takes no room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd() {
        Log.i("AdView", "no banner is loaded");
    }
}
