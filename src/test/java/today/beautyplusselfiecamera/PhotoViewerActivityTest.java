/*
 * Robolectric tests of the face editor, run with native graphics so renders hold real pixels. Each
 * test hands a photo over through the static AdManager.cachedBitmap, opens PhotoViewerActivity,
 * draws its window, and compares FaceView's bitmap against regions of the FacePhoto face box. The
 * tests cover picking a photo from the gallery through Splash with FakeMediaStore, the starting
 * decorations, a photo with no face, the lashes, lips and blush panels, and dragging points in
 * adjust mode. Every test runs with no active network.
 */
package today.beautyplusselfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerActivityTest {

    /**
     * Holds the saved photo and any file the fake store creates; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @After
    public void reset() {
        // cachedBitmap is static, so a photo left here would reach the next test's screen.
        AdManager.cachedBitmap = null;
    }

    private static PhotoViewerActivity open(Bitmap photo) {
        // Set before building: the no-face test sees its toast right after setup, so the screen
        // reads the photo while it is created.
        AdManager.cachedBitmap = photo;
        // visible() attaches the window, so views are laid out with a real width and height to
        // draw and to drag on.
        return Robolectric.buildActivity(PhotoViewerActivity.class).setup().visible().get();
    }

    @Test
    public void startPicksFromTheGalleryAndOpensTheViewerWithThatPhoto() throws Exception {
        FakeMediaStore media = FakeMediaStore.install(temp.getRoot());
        String path = FacePhoto.save(FacePhoto.make(0), temp.newFile("face.png")).getPath();
        // A row for the saved file; the returned content Uri is what the gallery would hand back.
        Uri picked = media.add(path);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        splash.findViewById(R.id.img_start).performClick();
        // Starting is expected to ask for an image from the external media collection with request
        // code 2.
        ShadowActivity.IntentForResult pick = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(2, pick.requestCode);

        // Delivers the pick as the gallery would; the decoded file must equal the handed-over
        // bitmap pixel for pixel before the viewer opens.
        shadowOf(splash).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(BitmapFactory.decodeFile(path).sameAs(AdManager.cachedBitmap));
        assertEquals(PhotoViewerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // Regions of the render for the face box (50,60)-(250,340): the subject's left eye is on the
    // image's right.
    private static final Rect LEFT_EYE = new Rect(150, 140, 250, 200), RIGHT_EYE = new Rect(50, 140, 150, 200),
            LEFT_CHEEK = new Rect(160, 205, 250, 285), RIGHT_CHEEK = new Rect(50, 205, 140, 285),
            MOUTH = new Rect(125, 262, 175, 298), LIPS = new Rect(100, 250, 200, 300);

    @Test
    public void aFaceGetsLashesBlushAndTheLipColourAtTheMouth() {
        Bitmap photo = FacePhoto.make(0);
        PhotoViewerActivity viewer = open(photo);
        Bitmap render = FacePhoto.render(viewer);

        assertFalse(viewer.isFinishing());
        for (Rect part : new Rect[]{LEFT_EYE, RIGHT_EYE, LEFT_CHEEK, RIGHT_CHEEK, MOUTH}) {
            // Each part must differ from the plain photo; the message names the part, e.g.
            // [150,140][250,200] for the left eye.
            assertFalse(part.toShortString(), crop(photo, part).sameAs(crop(render, part)));
        }
        // the starting lip colour's hue covers most of the mouth
        assertTrue(FacePhoto.hueCount(render, MOUTH, "#ed463d") > MOUTH.width() * MOUTH.height() / 2);
    }

    @Test
    public void noFaceToastsAndClosesTheScreen() {
        // The background blue with no skin oval, so nothing looks like a face.
        Bitmap blank = Bitmap.createBitmap(FacePhoto.WIDTH, FacePhoto.HEIGHT, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.rgb(90, 140, 200));
        PhotoViewerActivity viewer = open(blank);
        assertEquals("Sorry ! No Face Detected in Photo You have Selected.", ShadowToast.getTextOfLatestToast());
        // The screen is expected to close itself rather than show an empty editor.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void eachPanelFillsItsStripAndEveryChoiceRedrawsTheFace() {
        PhotoViewerActivity viewer = open(FacePhoto.make(0));
        Bitmap render = FacePhoto.render(viewer);
        String[] buttons = {"Lashes", "Lips", "Blush"};
        int[] panels = {R.id.layoutEyeLashes, R.id.layoutLipstick, R.id.layoutCheekItem};
        int[] strips = {R.id.linearLayout_stickers, R.id.linearLayout_stickers1, R.id.linearLayout_stickers2};
        Rect[] areas = {new Rect(50, 140, 250, 200), LIPS, new Rect(50, 205, 250, 285)};
        // p walks the parallel arrays: button, panel, strip, and the area its choices may change.
        for (int p = 0; p < 3; p++) {
            // options 2 to 10, then 1: each differs from the one before (the first is the default)
            for (int i = 1; i <= 10; i++) {
                // Tapped on every pass because choosing an option closes the panel.
                FacePhoto.tap(viewer, R.id.linearEditingLayout1, buttons[p]);
                for (int other = 0; other < 3; other++) {
                    // Only the tapped panel shows; the other two stay gone.
                    assertEquals(other == p ? View.VISIBLE : View.GONE, viewer.findViewById(panels[other]).getVisibility());
                }
                ViewGroup strip = (ViewGroup) viewer.findViewById(strips[p]);
                assertEquals(10, strip.getChildCount());
                // i % 10 picks children 1 to 9, then child 0 at i = 10.
                View option = strip.getChildAt(i % 10);
                (option instanceof ViewGroup ? ((ViewGroup) option).getChildAt(0) : option).performClick();
                assertEquals(View.GONE, viewer.findViewById(panels[p]).getVisibility());
                Bitmap next = FacePhoto.render(viewer);
                Rect changed = FacePhoto.changed(render, next);
                // The changed box must be non-empty and inside the part's area; a lashes choice,
                // for example, may only touch (50,140)-(250,200).
                assertTrue(buttons[p] + " " + i + " " + changed, !changed.isEmpty() && areas[p].contains(changed));
                render = next;
                // At i = 8 the chosen child is index 8; more than a third of MOUTH (600 of its 50
                // × 36 = 1800 pixels) must be purple.
                if (p == 1 && i == 8) {
                    // the ninth lipstick: purple lips, no red left
                    assertTrue(FacePhoto.hueCount(render, MOUTH, "#6e0596") > MOUTH.width() * MOUTH.height() / 3);
                    assertEquals(0, FacePhoto.hueCount(render, MOUTH, "#ed463d"));
                }
            }
        }

        // Back closes an open panel before it leaves
        FacePhoto.tap(viewer, R.id.linearEditingLayout1, "Lashes");
        // With a panel open, back only closes it.
        viewer.onBackPressed();
        assertEquals(View.GONE, viewer.findViewById(R.id.layoutEyeLashes).getVisibility());
        FacePhoto.tap(viewer, R.id.linearEditingLayout1, "Lips");
        viewer.onBackPressed();
        assertEquals(View.GONE, viewer.findViewById(R.id.layoutLipstick).getVisibility());
        assertFalse(viewer.isFinishing());
        // With no panel open, back finishes the screen.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void adjustmentDragsTheNearestPointOfTheChosenPartOnly() {
        PhotoViewerActivity viewer = open(FacePhoto.make(0));
        Bitmap render = FacePhoto.render(viewer);
        FaceView face = (FaceView) viewer.findViewById(R.id.faceView);
        int w = face.getWidth(), h = face.getHeight();

        FacePhoto.tap(viewer, R.id.linearEditingLayout1, "Adjust");
        // Adjust swaps the main bar for the adjust bar.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.linearEditingLayout).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.linearEditingLayout1).getVisibility());

        String[] parts = {"Left eye", "Right eye", "Lips"};
        Rect[] areas = {LEFT_EYE, RIGHT_EYE, LIPS};
        // Each row is x, y and dy: the eyes are grabbed at the top edge and pulled up 12, the lips
        // at the bottom centre and pushed down 12, away from the points themselves, so only the
        // nearest point of the chosen part should move.
        float[][] drags = {{w * 3 / 4f, 0, -12}, {w / 4f, 0, -12}, {w / 2f, h - 1, 12}};
        for (int i = 0; i < 3; i++) {
            FacePhoto.tap(viewer, R.id.linearEditingLayout, parts[i]);
            drag(face, drags[i][0], drags[i][1], drags[i][2]);
            Bitmap next = FacePhoto.render(viewer);
            Rect changed = FacePhoto.changed(render, next);
            assertTrue(parts[i] + " " + changed, !changed.isEmpty() && areas[i].contains(changed));
            render = next;
        }

        // down 12 px in half-pixel moves, then back in one: the point follows the finger and the
        // lips end where they were
        long now = SystemClock.uptimeMillis();
        // 1.5 pixels above the bottom edge, in the lips' column.
        float x = w / 2f, y = h - 1.5f;
        face.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 24 moves of half a pixel each add up to 12 pixels.
        for (int step = 1; step <= 24; step++) {
            face.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, x, y + step / 2f, 0));
        }
        face.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, x, y, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
        // An unchanged render means the many small moves and the single move back cancelled
        // exactly.
        assertTrue(FacePhoto.changed(render, FacePhoto.render(viewer)).isEmpty());

        FacePhoto.tap(viewer, R.id.linearEditingLayout, "Done");
        assertEquals(View.GONE, viewer.findViewById(R.id.linearEditingLayout).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.linearEditingLayout1).getVisibility());
        // After Done, the same lips drag must leave the render unchanged.
        drag(face, w / 2f, h - 1, 12);
        assertTrue(FacePhoto.changed(render, FacePhoto.render(viewer)).isEmpty());
    }

    private static Bitmap crop(Bitmap bitmap, Rect part) {
        // A sub-bitmap of the part, so sameAs compares only that region.
        return Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
    }

    private static void drag(View view, float x, float y, float dy) {
        // Down, one move by dy, then up at the moved point, 10 ms apart.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
