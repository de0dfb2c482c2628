/*
 * Two separate helpers: one writes a scaled bitmap as a PNG in the app's external folder, the
 * other rebuilds a LinearLayout of tappable option images. The three public strip methods differ
 * only in which ClickListener method a tap calls and whether each option gets a padded container;
 * all three go through addOptions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * Chooses which ClickListener method a tap calls; any value other than PRIMARY or SECONDARY
     * ends in onTertiary.
     */
    private static final int PRIMARY = 1;
    private static final int SECONDARY = 2;
    private static final int TERTIARY = 3;

    /**
     * Writes the bitmap, scaled to width x height, as name.png into the appName folder of external
     * storage. Returns true when the file was written.
     */
    public static boolean saveBitmapAsPng(Bitmap bitmap, int width, int height, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), AdManager.appName);
        // The result is ignored: when the folder cannot be made, for example because a plain file
        // has that path, opening the stream below throws and the method returns false.
        folder.mkdirs();
        // A width or height of zero or less throws IllegalArgumentException here, outside the try,
        // so the caller gets the exception and not false.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"));
            // PNG is lossless, so quality 100 has no effect; a false result from compress is
            // returned as it is.
            boolean written = scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Refills the strip with one option per drawable id; a tap calls onTertiary with that id.
     */
    public static void addOptionViews(Context context, LinearLayout layout, ClickListener listener, int[] drawableIds) {
        addOptions(context, layout, listener, drawableIds, TERTIARY, false);
    }

    /**
     * As addOptionViews, calling onSecondary.
     */
    public static void addOptionViewsSecondary(Context context, LinearLayout layout, ClickListener listener, int[] drawableIds) {
        addOptions(context, layout, listener, drawableIds, SECONDARY, false);
    }

    /**
     * As addOptionViews, each option in its own container, calling onPrimary.
     */
    public static void addWrappedOptionViews(Context context, LinearLayout layout, ClickListener listener, int[] drawableIds) {
        addOptions(context, layout, listener, drawableIds, PRIMARY, true);
    }

    private static void addOptions(Context context, LinearLayout layout, final ClickListener listener,
                                   int[] drawableIds, final int target, boolean wrapped) {
        // Clearing first makes each call a replacement, so repeated calls do not stack options; an
        // empty array leaves the strip empty.
        layout.removeAllViews();
        // 64 dp in pixels: at density 3.0 each option is 192 px square, and a wrapped option gets
        // 192 / 8 = 24 px of padding on each side.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        // drawableId is final, so each anonymous listener captures the id of its own option.
        for (final int drawableId : drawableIds) {
            ImageView option = new ImageView(context);
            option.setImageResource(drawableId);
            option.setScaleType(ImageView.ScaleType.FIT_CENTER);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (target == PRIMARY) {
                        listener.onPrimary(drawableId);
                    } else if (target == SECONDARY) {
                        listener.onSecondary(drawableId);
                    } else {
                        listener.onTertiary(drawableId);
                    }
                }
            });
            if (wrapped) {
                FrameLayout container = new FrameLayout(context);
                container.setPadding(size / 8, size / 8, size / 8, size / 8);
                container.addView(option, new FrameLayout.LayoutParams(size, size));
                layout.addView(container);
            } else {
                layout.addView(option, new LinearLayout.LayoutParams(size, size));
            }
        }
    }
}
