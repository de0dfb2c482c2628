package today.beautyplusselfiecamera.tools;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import today.beautyplusselfiecamera.FeedServer;

/**
 * Not a test (its name matches no surefire pattern): the app's start for a human. It starts the
 * local "more apps" feed (FeedServer, AdManager.adsUrl points at it), creates MainApplication,
 * starts the manifest's launcher activity (or -Dscreenshot.activity) under Robolectric with native
 * graphics, optionally taps where -Dscreenshot.click's text shows, and writes the window as a PNG,
 * and the dialog on top, if one shows, as *-dialog.png. An activity that the tap starts is printed;
 * one of the app's own is started too and written as *-next.png.
 *
 *   mvn -q test -Dtest=LauncherScreenshot -Dscreenshot=target/launcher.png
 *   mvn -q test -Dtest=LauncherScreenshot -Dscreenshot=target/launcher.png -Dscreenshot.click="My Creations"
 *   mvn -q test -Dtest=LauncherScreenshot -Dscreenshot=target/example.png \
 *       -Dscreenshot.activity=unnamed.example.LibraryExampleActivity -Dscreenshot.click=Feedback
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherScreenshot {

    @Test
    public void capture() throws Exception {
        String out = System.getProperty("screenshot", "target/screenshots/launcher.png");
        FeedServer feed = new FeedServer().start(8);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        String activityClass = System.getProperty("screenshot.activity", "");
        if (!activityClass.isEmpty()) {
            launch.setComponent(new ComponentName(app, activityClass));
        }
        String base = out.replaceAll("\\.png$", "");
        Activity activity = start(launch);
        String click = System.getProperty("screenshot.click", "");
        Intent next = null;
        if (!click.isEmpty()) {
            ArrayList<View> found = new ArrayList<>();
            activity.getWindow().getDecorView().findViewsWithText(found, click, View.FIND_VIEWS_WITH_TEXT);
            assertNotNull("nothing shows " + click, found.isEmpty() ? null : found);
            tap(activity.getWindow().getDecorView(), found.get(0));
            settle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        write(activity.getWindow().getDecorView(), new File(out));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            write(dialog.getWindow().getDecorView(), new File(base + "-dialog.png"));
        }
        if (next != null) {
            System.out.println("started: " + next.toUri(0));
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                write(start(next).getWindow().getDecorView(), new File(base + "-next.png"));
            }
        }
        feed.shutdown();
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        settle(); // the feed, its icons and any delayed dialog
        return activity;
    }

    /** A finger's tap at the middle of the view: it reaches whatever takes touches there. */
    private static void tap(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void write(View root, File file) throws Exception {
        int w = root.getWidth();
        int h = root.getHeight();
        if (w == 0 || h == 0) {
            w = root.getResources().getDisplayMetrics().widthPixels;
            h = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
    }
}
