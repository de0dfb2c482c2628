/*
 * Applies make-up effects to a face photo taken from AdManager.cachedBitmap. onCreate detects
 * faces once and hands FaceView the photo, the faces, the current eye sticker pair and the lip
 * colour to draw; onAction ends the screen with a no-face message. Option panels filled by
 * ImageUtils report picks to onTertiary (eye stickers), onSecondary (lipstick) and onPrimary
 * (blush), and each of these swaps assets and redraws. The rendered bitmap can be saved by
 * SaveTask, or sent through MediaStore to the Adobe image editor, whose output file is
 * media-scanned before Share_activity opens.
 */
package today.beautyplusselfiecamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolLoaderFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.ActionCallback;
import unnamed.AdManager;
import unnamed.ClickListener;
import unnamed.DetectedFace;
import unnamed.FaceDetector;
import unnamed.FaceOptions;
import unnamed.ImageUtils;

public final class PhotoViewerActivity extends Activity implements ClickListener, ActionCallback {


    /**
     * The photo being edited, taken from AdManager.cachedBitmap, and the current left and right
     * eye sticker bitmaps, which start as set 1 and are always swapped together by onTertiary.
     */
    private Bitmap sourceBitmap,
            leftEyeBitmap, rightEyeBitmap;


    private FaceDetector faceDetector;
    /**
     * Faces found in sourceBitmap; stays null when detect throws, and is passed on to FaceView
     * either way.
     */
    private SparseArray<DetectedFace> detectedFaces;
    private FaceOptions faceOptions;
    private FaceView faceView;

    /**
     * Current lip colour, starting as lipstick option 1's colour; every setFaceEffects call passes
     * it, so changing the eyes keeps the chosen lipstick.
     */
    private String lipColor = "#ed463d";


    /**
     * Option panels; the toggles keep at most one of the eye-lash and lipstick panels open, and
     * filling either of them hides the cheek panel.
     */
    private LinearLayout eyeLashesLayout, adjustmentLayout, lipstickLayout,
            cheekStickersLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);


        AdManager.showBannerAd(this, (RelativeLayout) findViewById(R.id.adViewContainer_Banner));
        // The interstitial loaded here is shown after a successful edit in onActivityResult, and
        // only if it has finished loading by then.
        AdManager.initInterstitial(this, AdManager.nativeAdUnitId);

        // get bitmap
        sourceBitmap = AdManager.cachedBitmap;

        eyeLashesLayout = (LinearLayout) findViewById(R.id.layoutEyeLashes);

        mainToolsLayout = (LinearLayout) findViewById(R.id.linearEditingLayout1);
        lipstickLayout = (LinearLayout) findViewById(R.id.layoutLipstick);
        adjustmentLayout = (LinearLayout) findViewById(R.id.linearEditingLayout);
        cheekStickersLayout = (LinearLayout) findViewById(R.id.layoutCheekItem);


        // setup bitmaps
        leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_1);
        rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_1);


        //detect face
        faceDetector = new FaceDetector.Builder(PhotoViewerActivity.this).setTrackingEnabled(true).setLandmarkType(1).build();

        faceOptions = new FaceOptions.Builder().setBitmap(sourceBitmap).build();
        // A failed detection is swallowed, leaving detectedFaces null instead of aborting the
        // screen.
        try {
            detectedFaces = faceDetector.detect(faceOptions);
        } catch (Exception e) {
        }

        faceView = (FaceView) findViewById(R.id.faceView);
        // Exceptions from the first draw are swallowed too; this activity is passed as the last
        // argument, as in every later redraw.
        try {
            faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
        } catch (Exception e) {
        }

        // The detector is no longer needed once detection has run.
        faceDetector.release();
    }

    /**
     * Hides the cheek panel and fills the eye strip from AdManager.leftEyeDrawables with this
     * activity as listener; onTertiary handles the ic_left_eye_*_pre ids.
     */
    private void showEyeLashStickers() {

        cheekStickersLayout.setVisibility(View.GONE);
        LinearLayout stickersLayout = (LinearLayout) findViewById(R.id.linearLayout_stickers);
        ImageUtils.addOptionViews(this, stickersLayout, this, AdManager.leftEyeDrawables);

    }

    /**
     * Same pattern for the lipstick strip with AdManager.lipstickDrawables; onSecondary handles
     * the ic_lipstic_*_pre ids.
     */
    private void showLipstickStickers() {
        cheekStickersLayout.setVisibility(View.GONE);
        LinearLayout stickersLayout = (LinearLayout) findViewById(R.id.linearLayout_stickers1);
        ImageUtils.addOptionViewsSecondary(this, stickersLayout, this, AdManager.lipstickDrawables);
    }


    /**
     * Detection may have failed, so the face array and detector are null-checked before they are
     * cleared and released.
     */
    @Override
    protected void onDestroy() {
        if (detectedFaces != null) {
            detectedFaces.clear();
        }

        if (faceDetector != null) {
            faceDetector.release();
        }
        super.onDestroy();
    }

    /**
     * Maps a preview id to its matching left and right eye sticker; for example, ic_left_eye_3_pre
     * loads ic_left_eye_3 and ic_right_eye_3. An unknown id keeps the current pair, but the panel
     * still closes and the face is still redrawn.
     */
    @Override
    public void onTertiary(int resId) {

        switch (resId) {
            case R.drawable.ic_left_eye_1_pre:

                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_1);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_1);

                break;

            case R.drawable.ic_left_eye_2_pre:

                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_2);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_2);
                break;

            case R.drawable.ic_left_eye_3_pre:
                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_3);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_3);
                break;
            case R.drawable.ic_left_eye_4_pre:
                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_4);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_4);
                break;
            case R.drawable.ic_left_eye_5_pre:
                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_5);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_5);
                break;
            case R.drawable.ic_left_eye_6_pre:
                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_6);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_6);
                break;
            case R.drawable.ic_left_eye_7_pre:
                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_7);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_7);
                break;
            case R.drawable.ic_left_eye_8_pre:
                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_8);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_8);
                break;
            case R.drawable.ic_left_eye_9_pre:
                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_9);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_9);
                break;
            case R.drawable.ic_left_eye_10_pre:
                leftEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_eye_10);
                rightEyeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_eye_10);
                break;

        }

        eyeLashesLayout.setVisibility(View.GONE);
        // The redraw passes every current choice, including lipColor, so an earlier lipstick pick
        // survives an eye change.
        faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
    }

    /**
     * Nothing is saved until FaceView has a rendered bitmap; SaveTask writes it off the main
     * thread.
     */
    public void saveImage(View v) {

        if (faceView.getBitmap() != null) {
            new SaveTask(this, faceView.getBitmap()).execute();
        }
    }

    public void showEyeLashesLayout(View v) {

        // Closing the lipstick panel first keeps only one sticker panel open.
        if (lipstickLayout.getVisibility() == View.VISIBLE) {
            lipstickLayout.setVisibility(View.GONE);

        }

        // A second tap on the same button closes the panel; the strip is refilled only when the
        // panel opens.
        if (eyeLashesLayout.getVisibility() == View.VISIBLE) {
            // already visible..
            eyeLashesLayout.setVisibility(View.GONE);
        } else {
            // hide cheek layout and show eye lashes layout
            showEyeLashStickers();
            eyeLashesLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Mirror of showEyeLashesLayout for the lipstick panel.
     */
    public void showLipstickLayout(View v) {

        if (eyeLashesLayout.getVisibility() == View.VISIBLE) {
            eyeLashesLayout.setVisibility(View.GONE);
        }
        if (lipstickLayout.getVisibility() == View.VISIBLE) {
            // already visible..
            lipstickLayout.setVisibility(View.GONE);
        } else {
            // hide cheek layout and show lipstick layout
            showLipstickStickers();
            lipstickLayout.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public void onSecondary(int resId) {

        // Each lipstick option pairs a lip colour with a shadow colour. The shadow colour is set
        // before the redraw that follows it.
        switch (resId) {
            case R.drawable.ic_lipstic_1_pre:
                lipColor = "#ed463d";
                faceView.setShadowColor("#a60a02");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;

            case R.drawable.ic_lipstic_2_pre:
                lipColor = "#7a3337";
                faceView.setShadowColor("#5e2225");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;

            case R.drawable.ic_lipstic_3_pre:
                lipColor = "#ff3c58";
                faceView.setShadowColor("#de3049");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;

            case R.drawable.ic_lipstic_4_pre:
                lipColor = "#f76606";
                faceView.setShadowColor("#b11f05");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;

            case R.drawable.ic_lipstic_5_pre:
                lipColor = "#ff4ca8";
                faceView.setShadowColor("#dc3b8e");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;

            case R.drawable.ic_lipstic_6_pre:
                lipColor = "#99365a";
                faceView.setShadowColor("#721a3a");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;

            case R.drawable.ic_lipstic_7_pre:
                lipColor = "#a6535b";
                faceView.setShadowColor("#8a3d44");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;

            case R.drawable.ic_lipstic_8_pre:
                lipColor = "#855848";
                faceView.setShadowColor("#6c4131");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;

            case R.drawable.ic_lipstic_9_pre:
                lipColor = "#6e0596";
                faceView.setShadowColor("#50036e");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;

            case R.drawable.ic_lipstic_10_pre:
                lipColor = "#e861da";
                faceView.setShadowColor("#c532b6");
                faceView.setFaceEffects(sourceBitmap, detectedFaces, leftEyeBitmap, rightEyeBitmap, lipColor, this);
                break;
            // An unknown id changes no colour and starts no redraw, but the panel below still
            // closes.
            default:
                break;
        }

        lipstickLayout.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {

        // Back first closes an open eye-lash or lipstick panel; only when both are closed does it
        // leave the screen.
        if (eyeLashesLayout.getVisibility() == View.VISIBLE) {
            eyeLashesLayout.setVisibility(View.GONE);
        } else if (lipstickLayout.getVisibility() == View.VISIBLE) {
            lipstickLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }


    }

    public void adjustPointer(View v) {
    }

    /**
     * Undoes adjustPointerOption: hides the adjustment and cheek panels, brings back the main
     * tools and turns FaceView's adjustment mode off.
     */
    public void doneAdjustment(View v) {
        adjustmentLayout.setVisibility(View.GONE);
        cheekStickersLayout.setVisibility(View.GONE);
        mainToolsLayout.setVisibility(View.VISIBLE);
        faceView.setAdjustmentMode(false);
    }

    public void lipsAdjustment(View v) {
        // Mode 3 is also the one adjustPointerOption starts with; invalidate makes FaceView redraw
        // with the new selection at once.
        faceView.setSelectionMode(3);
        faceView.invalidate();
    }

    public void rightEyeAdjustment(View v) {
        // Mode 2 here and mode 1 in leftEyeAdjustment, each followed by invalidate for an
        // immediate redraw.
        faceView.setSelectionMode(2);
        faceView.invalidate();
    }

    public void leftEyeAdjustment(View v) {
        faceView.setSelectionMode(1);
        faceView.invalidate();
    }

    /**
     * Opens the cheek panel on its own and fills its strip from AdManager.blushLeftDrawables;
     * picks arrive in onPrimary.
     */
    public void cheekAdjustment(View v) {
        cheekStickersLayout.setVisibility(View.VISIBLE);
        eyeLashesLayout.setVisibility(View.GONE);
        lipstickLayout.setVisibility(View.GONE);
        LinearLayout stickersLayout = (LinearLayout) findViewById(R.id.linearLayout_stickers2);
        ImageUtils.addWrappedOptionViews(this, stickersLayout, this, AdManager.blushLeftDrawables);
    }


    /**
     * Prepares an empty output file and opens the Adobe editor on the current rendering. The name
     * comes from the clock, so at 1234 ms it would be "Beauty 1234.jpg" in the appName folder
     * under external storage; the path is kept in AdManager.imagePath for onActivityResult.
     */
    public void effect1(View v) {

        cheekStickersLayout.setVisibility(View.GONE);
        lipstickLayout.setVisibility(View.GONE);
        eyeLashesLayout.setVisibility(View.GONE);

        File folder;
        String root = Environment.getExternalStorageDirectory().toString();
        folder = new File(root + "/" + AdManager.appName);
        // mkdirs creates the folder and any missing parents; it just returns false when they
        // already exist.
        folder.mkdirs();

        File mediaFile = new File(folder,
                "Beauty " + System.currentTimeMillis()
                        + ".jpg");

        AdManager.imagePath = mediaFile.getPath();
        // This Uri is parsed from a bare path; onActivityResult replaces it with a file Uri before
        // the media scan.
        AdManager.imageUri = Uri.parse(AdManager.imagePath);


        // Deleting and then creating leaves an empty file at that path for the editor's output; a
        // creation failure is only printed, and the editor still opens.
        if (mediaFile.exists()) {
            mediaFile.delete();
        }

        try {
            if (!mediaFile.exists())
                mediaFile.createNewFile();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The editor reads the rendering through the MediaStore Uri from bitmapToUri, offers six
        // tools and writes its result to mediaFile.
        Intent imageEditorIntent = new AdobeImageIntent.Builder(this)
                .setData(bitmapToUri(getApplicationContext(), faceView.getBitmap()))
                .withToolList(
                        new ToolLoaderFactory.Tools[]{ToolLoaderFactory.Tools.ADJUST,
                                ToolLoaderFactory.Tools.BLEMISH, ToolLoaderFactory.Tools.WHITEN,

                                ToolLoaderFactory.Tools.OVERLAYS,
                                ToolLoaderFactory.Tools.STICKERS,
                                ToolLoaderFactory.Tools.TEXT})
                .withOutput(mediaFile).build();
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(imageEditorIntent, 1);
    }

    /**
     * Main toolbar, assigned in onCreate and swapped with the adjustment panel by
     * adjustPointerOption and doneAdjustment.
     */
    LinearLayout mainToolsLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the editor launched in effect1 is handled; any other
        // result does nothing here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Asks the media scanner to index the file that the editor has now written, so
            // gallery apps list it.
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // A file Uri built from the path effect1 stored, used by the scan and kept in
            // AdManager.imageUri.
            AdManager.imageUri = Uri.fromFile(new File(AdManager.imagePath));
            mediaScanIntent.setData(AdManager.imageUri);
            this.sendBroadcast(mediaScanIntent);
            startActivity(new Intent(PhotoViewerActivity.this,
                    Share_activity.class));
            // The interstitial appears only if it has loaded, after Share_activity has been
            // started.
            if (AdManager.interstitial.isLoaded()) {
                AdManager.interstitial.show();
            }
        }
    }


    /**
     * Writes the bitmap into the MediaStore images collection and returns the content URI string
     * it reports as a Uri, or null when the insert fails.
     */
    public Uri bitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);

        return path != null ? Uri.parse(path) : null;
    }

    /**
     * Enters adjustment mode: closes every sticker panel, selects mode 3 first, and shows the
     * adjustment panel in place of the main tools.
     */
    public void adjustPointerOption(View v) {
        cheekStickersLayout.setVisibility(View.GONE);
        lipstickLayout.setVisibility(View.GONE);
        eyeLashesLayout.setVisibility(View.GONE);
        faceView.setSelectionMode(3);
        faceView.invalidate();
        adjustmentLayout.setVisibility(View.VISIBLE);
        mainToolsLayout.setVisibility(View.GONE);
        faceView.setAdjustmentMode(true);
    }

    /**
     * Loads the matching blush pair; for example, ic_blush_left_4_pre gives ic_blush_left_4 and
     * ic_blush_right_4. Blush is not kept in fields or sent through setFaceEffects but goes
     * straight to FaceView.setBlush, and an id outside the ten leaves both bitmaps null when they
     * are passed on.
     */
    @Override
    public void onPrimary(int resId) {
        Bitmap leftBmp = null, rightBmp = null;

        switch (resId) {
            case R.drawable.ic_blush_left_1_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_1);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_1);
                break;

            case R.drawable.ic_blush_left_2_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_2);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_2);
                break;

            case R.drawable.ic_blush_left_3_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_3);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_3);
                break;

            case R.drawable.ic_blush_left_4_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_4);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_4);
                break;

            case R.drawable.ic_blush_left_5_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_5);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_5);
                break;

            case R.drawable.ic_blush_left_6_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_6);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_6);
                break;

            case R.drawable.ic_blush_left_7_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_7);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_7);
                break;

            case R.drawable.ic_blush_left_8_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_8);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_8);
                break;

            case R.drawable.ic_blush_left_9_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_9);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_9);
                break;

            case R.drawable.ic_blush_left_10_pre:
                leftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_left_10);
                rightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_blush_right_10);
                break;
        }

        cheekStickersLayout.setVisibility(View.GONE);
        faceView.setBlush(leftBmp, rightBmp);

    }

    /**
     * Callback handler that shows the no-face message and then finishes this screen.
     */
    @Override
    public void onAction() {
        Toast.makeText(getApplicationContext(), "Sorry ! No Face Detected in Photo You have Selected.", Toast.LENGTH_LONG).show();
        finish();
    }


}
