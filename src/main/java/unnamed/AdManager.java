/*
 * Process-wide static state that the screens share: the current image path, URI and bitmaps, the
 * list of saved image paths and three arrays of drawable ids, plus helpers for interstitial and
 * banner ads, a connectivity check and a folder scan. Nothing here is synchronized and nothing
 * resets itself, so each value lasts until some code overwrites or clears it. initInterstitial
 * must run before showInterstitialAd can show anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared by the screens, and the ad calls.
 */
public class AdManager {

    /**
     * Folder under external storage that holds the saved images.
     */
    public static String appName = "SelfieMakeup";
    /**
     * The "more apps" JSON feed.
     */
    public static String adsUrl = "https://apps.example/moreapps.json";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";

    public static String imagePath;
    /**
     * collectImages appends without clearing, so scanning the same folder twice lists each file
     * twice unless the caller clears this list first.
     */
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    public static Uri imageUri;
    public static Bitmap cachedBitmap;
    public static Bitmap previewBitmap;

    /**
     * Ten drawable ids in each array; if an array is handed to ImageUtils, which adds one view per
     * id, its order is the order of the options.
     */
    public static int[] leftEyeDrawables = {R.drawable.ic_left_eye_1_pre, R.drawable.ic_left_eye_2_pre,
            R.drawable.ic_left_eye_3_pre, R.drawable.ic_left_eye_4_pre, R.drawable.ic_left_eye_5_pre,
            R.drawable.ic_left_eye_6_pre, R.drawable.ic_left_eye_7_pre, R.drawable.ic_left_eye_8_pre,
            R.drawable.ic_left_eye_9_pre, R.drawable.ic_left_eye_10_pre};
    public static int[] lipstickDrawables = {R.drawable.ic_lipstic_1_pre, R.drawable.ic_lipstic_2_pre,
            R.drawable.ic_lipstic_3_pre, R.drawable.ic_lipstic_4_pre, R.drawable.ic_lipstic_5_pre,
            R.drawable.ic_lipstic_6_pre, R.drawable.ic_lipstic_7_pre, R.drawable.ic_lipstic_8_pre,
            R.drawable.ic_lipstic_9_pre, R.drawable.ic_lipstic_10_pre};
    public static int[] blushLeftDrawables = {R.drawable.ic_blush_left_1_pre, R.drawable.ic_blush_left_2_pre,
            R.drawable.ic_blush_left_3_pre, R.drawable.ic_blush_left_4_pre, R.drawable.ic_blush_left_5_pre,
            R.drawable.ic_blush_left_6_pre, R.drawable.ic_blush_left_7_pre, R.drawable.ic_blush_left_8_pre,
            R.drawable.ic_blush_left_9_pre, R.drawable.ic_blush_left_10_pre};

    /**
     * Null until initInterstitial runs, and replaced by a new object on every call.
     */
    public static InterstitialAd interstitial;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Starts loading the interstitials for this screen; Splash destroys the Facebook one.
     */
    public static void initInterstitial(Activity activity, String adUnitId) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(adUnitId);
        // Loading is asynchronous, so the ad is usually not ready when this returns;
        // showInterstitialAd checks isLoaded first.
        interstitial.loadAd();
        facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitId);
        facebookInterstitial.loadAd();
    }

    public static void showInterstitialAd(Activity activity) {
        // When no ad has finished loading, nothing is shown and nothing is queued; only a later
        // call can show it.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public static void showBannerAd(Activity activity, RelativeLayout container) {
        // Every call adds a new AdView to the container, so calling twice leaves two banners.
        AdView adView = new AdView(activity);
        container.addView(adView);
        adView.loadAd();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false, and so does one that is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * Adds the path of every PNG or JPEG file in the folder to imagePaths. A missing folder adds
     * nothing.
     */
    public static void collectImages(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing folder, a plain file or an I/O error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the extension check ignore case, so "A.JPG" is kept; only direct
            // children are checked, and a directory named like an image is skipped by isFile.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                imagePaths.add(file.getPath());
            }
        }
    }
}
