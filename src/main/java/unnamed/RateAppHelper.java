/*
 * Keeps a start count and a declined flag in private SharedPreferences; each call counts one start
 * and then, once the count reaches STARTS_BEFORE_OFFER and no decline is stored, builds and shows
 * the rating dialog on the given activity, so it must run on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

/**
 * Counts app starts and, from the third on, offers to rate the app until the user declines.
 */
public class RateAppHelper {

    private static final String PREFS = "rate_app";
    private static final String STARTS_KEY = "starts";
    private static final String DECLINED_KEY = "declined";
    static final int STARTS_BEFORE_OFFER = 3;

    public static void onAppStart(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        // The count is saved before the check, so the first start stores 1 and the dialog first
        // appears on the third start (1, 2, 3).
        int starts = prefs.getInt(STARTS_KEY, 0) + 1;
        prefs.edit().putInt(STARTS_KEY, starts).commit();
        // Only the negative button stores a decline; choosing Rate or dismissing the dialog leaves
        // it unset, so the dialog comes back on the next start.
        if (starts < STARTS_BEFORE_OFFER || prefs.getBoolean(DECLINED_KEY, false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity.getApplicationContext(), "Unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        prefs.edit().putBoolean(DECLINED_KEY, true).commit();
                    }
                })
                .show();
    }
}
