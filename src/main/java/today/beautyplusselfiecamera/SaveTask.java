package today.beautyplusselfiecamera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Calendar;

import unnamed.ImageUtils;

/**
 * Saves a bitmap as a PNG off the UI thread behind a progress dialog that can't be cancelled. A
 * toast reports the outcome.
 */
public class SaveTask extends AsyncTask<Void, Void, Void> {

    private Activity activity;
    private Bitmap bitmap;
    private ProgressDialog progressDialog;
    private int imageWidth;
    private int imageHeight;
    private boolean saveSucceeded;

    public SaveTask(Activity activity, Bitmap bitmap) {
        super();
        this.activity = activity;
        // The size is captured here. These original dimensions, not the trimmed ones, are what
        // saveBitmapAsPng receives.
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        this.bitmap = bitmap;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(R.string.txt_saving));
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null)
            progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        // A zero-sized bitmap is skipped. saveSucceeded stays false, so "Saving Failed" is shown.
        if (imageWidth == 0 || imageHeight == 0) {
            return null;
        }

        // crop away empty borders
        bitmap = trimTransparent(bitmap);

        saveSucceeded = ImageUtils.saveBitmapAsPng(bitmap,
                imageWidth, imageHeight, activity.getString(R.string.app_name) + "_"
                        + Calendar.getInstance().getTimeInMillis());

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (!saveSucceeded) {
            Toast.makeText(activity, "Saving Failed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Saving Success", Toast.LENGTH_SHORT).show();
        }

        super.onPostExecute(result);
    }

    /**
     * Crops to the box around pixels whose ARGB value isn't 0. The size is the max index minus the
     * min index, plus one, so content filling x 10..19 and y 5..9 gives a 10x5 crop at (10,5).
     */
    private Bitmap trimTransparent(Bitmap bitmap) {
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();

        int smallX = imgWidth;
        int largeX = 0;
        int smallY = imgHeight;
        int largeY = 0;

        for (int i = 0; i < imgWidth; ++i) {
            for (int j = 0; j < imgHeight; ++j) {

                if (bitmap.getPixel(i, j) != 0) // pixel is not fully empty
                {
                    if (j < smallY) {
                        smallY = j;
                    }
                    if (j > largeY) {
                        largeY = j;
                    }
                    if (i < smallX) {
                        smallX = i;
                    }
                    if (i > largeX) {
                        largeX = i;
                    }
                }
            }
        }

        int trimmedWidth = largeX - smallX + 1;
        int trimmedHeight = largeY - smallY + 1;

        // With no non-zero pixels, smallX stays at the width and largeX at 0, so the width goes
        // negative and the original bitmap is returned.
        if (trimmedWidth <= 0 || trimmedHeight <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, smallX, smallY, trimmedWidth, trimmedHeight);
    }
}
