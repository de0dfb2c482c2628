package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Stand-in for the Adobe image editor, a whole program that is not rebuilt: it applies no tool,
 * writes the input image unchanged as a JPEG to the output file and returns RESULT_OK, or
 * RESULT_CANCELED when the image can't be read or written.
 */
public class AdobeImageEditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int result = RESULT_CANCELED;
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            Bitmap image = BitmapFactory.decodeStream(in);
            in.close();
            FileOutputStream out = new FileOutputStream(output.getPath());
            if (image != null && image.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                result = RESULT_OK;
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(result, getIntent());
        finish();
    }
}
