/*
 * Robolectric tests of the creations flow: saving the viewer's render, sending it to the image
 * editor and back, listing saved images after the storage permission request, and the delete
 * dialog on the share screen. The tests write real files in the external folder and in
 * /sdcard/appName, record the ones they make in made, and remove those afterwards together with
 * the AdManager statics they touched. Tests that need media rows install FakeMediaStore over a
 * temporary folder.
 */
package today.beautyplusselfiecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;
import com.adobe.creativesdk.aviary.AdobeImageIntent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;

/**
 * Native graphics mode gives bitmaps real pixels, which the sameAs and getPixel checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Where the save and edit tests expect files: the appName folder under Environment's external
     * storage directory.
     */
    private final File appFolder = new File(Environment.getExternalStorageDirectory(), AdManager.appName);

    /** The folder MyCreationActivity reads, made on this machine for a test and removed after. */
    private final File creations = new File("/sdcard", AdManager.appName);
    /**
     * Files and folders this test made, newest first, so the after-method deletes files before
     * their folder and the app folder before its parent.
     */
    private final List<File> made = new ArrayList<File>();

    private File creation(String name) throws Exception {
        for (File dir : new File[]{creations.getParentFile(), creations}) {
            // mkdir returns true only when it created the folder, so a folder that already existed
            // is never recorded and never deleted.
            if (dir.mkdir()) {
                made.add(0, dir);
            }
        }
        // The saved file goes to the front of made, ahead of the folders it lives in.
        File file = FacePhoto.save(FacePhoto.make(0), new File(creations, name));
        made.add(0, file);
        return file;
    }

    @After
    public void reset() {
        // Deleting in list order works because children come first; a folder that still holds
        // other files fails to delete and stays.
        for (File file : made) {
            file.delete();
        }
        // AdManager's fields are static and outlive the test, so each one a test may set is reset
        // for the next test.
        AdManager.cachedBitmap = null;
        AdManager.imagePath = null;
        AdManager.imageUri = null;
        AdManager.previewBitmap = null;
        AdManager.imagePaths.clear();
    }

    private static PhotoViewerActivity viewer(int frame) {
        // Set before the activity is built, so the bitmap is already in place when its lifecycle
        // runs.
        AdManager.cachedBitmap = FacePhoto.make(frame);
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class).setup().visible().get();
        FacePhoto.render(viewer);
        return viewer;
    }

    private static String saveAndWaitForToast(PhotoViewerActivity viewer) throws InterruptedException {
        FacePhoto.tap(viewer, R.id.linearEditingLayout1, "Save");
        // Polls up to 100 times, 20 ms apart (2 s in all), running queued main-looper tasks each
        // round; null means no toast came.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static Bitmap decode(File file) {
        // Gives null when the file is missing or is not an image.
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void saveWritesTheTrimmedRenderAsAPng() throws Exception {
        // an opaque render is saved pixel for pixel
        PhotoViewerActivity viewer = viewer(0);
        assertEquals("Saving Success", saveAndWaitForToast(viewer));
        // Exactly one file means the folder held nothing before this save.
        File[] saved = appFolder.listFiles();
        assertEquals(1, saved.length);
        // The name must be the app_name string, an underscore, digits and .png.
        assertTrue(saved[0].getName(), saved[0].getName().matches(viewer.getString(R.string.app_name) + "_\\d+\\.png"));
        assertTrue(((FaceView) viewer.findViewById(R.id.faceView)).getBitmap().sameAs(decode(saved[0])));

        // The first file is deleted and the toast cleared, so listFiles()[0] and the next toast
        // both come from the second save.
        assertTrue(saved[0].delete());
        ShadowToast.reset();
        // With frame 20 the saved PNG must still be FacePhoto.WIDTH by FacePhoto.HEIGHT.
        assertEquals("Saving Success", saveAndWaitForToast(viewer(20)));
        Bitmap png = decode(appFolder.listFiles()[0]);
        assertEquals(FacePhoto.WIDTH, png.getWidth());
        assertEquals(FacePhoto.HEIGHT, png.getHeight());
        // the transparent frame is trimmed away, so the corner holds the photo's background
        assertEquals(Color.rgb(90, 140, 200), png.getPixel(0, 0));
    }

    @Test
    public void saveFailsWhenTheFolderCannotBeMade() throws Exception {
        // A plain file takes the folder's path, so the folder cannot be made and the save must
        // report failure.
        assertTrue(appFolder.createNewFile());
        assertEquals("Saving Failed", saveAndWaitForToast(viewer(0)));
    }

    @Test
    public void editSendsTheRenderToTheEditorAndItsResultOpensShare() throws Exception {
        FakeMediaStore media = FakeMediaStore.install(temp.getRoot());
        PhotoViewerActivity viewer = viewer(0);
        FacePhoto.tap(viewer, R.id.linearEditingLayout1, "Edit");

        File output = new File(AdManager.imagePath);
        assertEquals(appFolder, output.getParentFile());
        assertTrue(output.getName(), output.getName().matches("Beauty \\d+\\.jpg"));
        // Zero length: the output file exists before the editor runs but holds nothing yet.
        assertEquals(0, output.length());
        ShadowActivity.IntentForResult edit = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(1, edit.requestCode);
        assertEquals(AdobeImageEditorActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor must be offered exactly these tools, in this order.
        assertArrayEquals(new String[]{"ADJUST", "BLEMISH", "WHITEN", "OVERLAYS", "STICKERS", "TEXT"},
                edit.intent.getStringArrayExtra(AdobeImageIntent.EXTRA_TOOLS));
        assertEquals(Uri.fromFile(output), edit.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the input is the render, put in the MediaStore
        File input = new File(media.rows.get(Long.parseLong(edit.intent.getData().getLastPathSegment())));
        assertEquals(FacePhoto.WIDTH, decode(input).getWidth());

        // the editor stand-in writes its output and answers RESULT_OK
        Activity editor = Robolectric.buildActivity(AdobeImageEditorActivity.class, edit.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(FacePhoto.HEIGHT, decode(output).getHeight());

        // Cleared so the checks below see only activities started by the two results.
        shadowOf(viewer).clearNextStartedActivities();
        // A cancelled result must start nothing; only RESULT_OK with the editor's result intent
        // opens Share_activity.
        shadowOf(viewer).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        shadowOf(viewer).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(Share_activity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        // the MediaStore refuses the render: the editor gets no input and cancels, the viewer stays
        media.full = true;
        FacePhoto.tap(viewer, R.id.linearEditingLayout1, "Edit");
        edit = shadowOf(viewer).getNextStartedActivityForResult();
        assertNull(edit.intent.getData());
        editor = Robolectric.buildActivity(AdobeImageEditorActivity.class, edit.intent).create().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertFalse(viewer.isFinishing());
    }

    /** Answers the pending storage request as the system does: pause, the result, resume. */
    private static void answerStorage(ActivityController<MyCreationActivity> controller, int result) {
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        // Request code 5 must be the one the screen uses for the storage request.
        assertEquals(5, request.requestCode);
        // The extras carry the permission names and results in the form a permission request
        // result is delivered.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        controller.pause();
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, answer);
        controller.resume();
    }

    @Test
    public void myCreationsAsksForStorageThenListsNewestFirstAndOpensShare() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the flow runs offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The creations button on Splash must open MyCreationActivity; its intent is reused below
        // to build that screen.
        splash.findViewById(R.id.img_creation).performClick();
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), open.getComponent().getClassName());
        shadowOf(splash).clearNextStartedActivities();

        // Two saved images whose names differ only in the number; the one with 2000 must be listed
        // first.
        File older = creation("SelfieMakeup_1000.png"), newer = creation("SelfieMakeup_2000.png");
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class, open).setup();
        MyCreationActivity screen = controller.get();
        // Until storage is granted, the empty-state image is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideoimg).getVisibility());

        // the user denies: the screen stays empty and asks no more, not even when it comes back
        answerStorage(controller, PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideoimg).getVisibility());
        controller.pause().resume();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // opened again, it asks again, and the user allows it
        controller = Robolectric.buildActivity(MyCreationActivity.class, open).setup();
        screen = controller.get();
        // The permission is granted before the answer arrives, so any check the screen makes on
        // resume sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answerStorage(controller, PackageManager.PERMISSION_GRANTED);
        ListView list = (ListView) screen.findViewById(R.id.lstList);
        assertEquals(View.GONE, screen.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Both files must be listed, newest first, each item being its path.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(newer.getPath(), list.getAdapter().getItem(0));
        assertEquals(older.getPath(), list.getAdapter().getItem(1));

        // Clicking the first row must set imagePath to its file, fill previewBitmap and open
        // Share_activity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(newer.getPath(), AdManager.imagePath);
        assertNotNull(AdManager.previewBitmap);
        assertEquals(Share_activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Back from the list must start Splash.
        screen.onBackPressed();
        assertEquals(Splash.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationsWithNoImagesShowsTheEmptyImage() {
        // Granted up front, so no request is pending; this test makes no creation, so the list
        // must be hidden and the empty image shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lstList).getVisibility());
    }

    @Test
    public void shareShowsTheImageAndDeleteAsksThenRemovesFileAndRow() throws Exception {
        FakeMediaStore media = FakeMediaStore.install(temp.getRoot());
        File image = creation("SelfieMakeup_1000.png");
        // The image is also registered in FakeMediaStore, so deletion can be checked on both the
        // file and its row.
        media.add(image.getPath());
        // Set before building, because the share screen is expected to show this path.
        AdManager.imagePath = image.getPath();
        Share_activity share = Robolectric.buildActivity(Share_activity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgphoto)).getDrawable()).getBitmap();
        // The shown drawable's bitmap must match the decoded file, and the path text must be the
        // file's path.
        assertTrue(decode(image).sameAs(shown));
        assertEquals(image.getPath(), ((TextView) share.findViewById(R.id.text_path)).getText().toString());

        share.findViewById(R.id.deleteimg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps both the file and its MediaStore row.
        dialog.findViewById(R.id.delete_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(image.exists());
        assertEquals(1, media.rows.size());

        share.findViewById(R.id.deleteimg).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yes deletes the file and its row and returns to MyCreationActivity.
        dialog.findViewById(R.id.delete_yes).performClick();
        assertFalse(image.exists());
        assertTrue(media.rows.isEmpty());
        assertEquals(MyCreationActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        // A new screen checks the other control: tapping R.id.image must finish it.
        share = Robolectric.buildActivity(Share_activity.class).setup().get();
        share.findViewById(R.id.image).performClick();
        assertTrue(share.isFinishing());
    }
}
