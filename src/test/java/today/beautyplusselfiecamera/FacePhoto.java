package today.beautyplusselfiecamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A photo-like picture for the face screens (a skin-coloured oval on a plain blue background,
 * inside an optional transparent frame), and the screen actions the tests share.
 */
final class FacePhoto {

    static final int WIDTH = 300, HEIGHT = 400;

    static Bitmap make(int frame) {
        Bitmap photo = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(90, 140, 200));
        canvas.drawRect(frame, frame, WIDTH - frame, HEIGHT - frame, paint);
        paint.setColor(Color.rgb(230, 190, 160));
        canvas.drawOval(new RectF(frame + 50, frame + 60, WIDTH - frame - 50, HEIGHT - frame - 60), paint);
        return photo;
    }

    static File save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Draws the window as the system's next frame would, then returns FaceView's render. */
    static Bitmap render(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return ((FaceView) activity.findViewById(R.id.faceView)).getBitmap();
    }

    /** Clicks the button showing this text in the given row, as a user taps it. */
    static void tap(Activity activity, int rowId, String text) {
        ViewGroup row = (ViewGroup) activity.findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The box around the pixels where the two renders differ; empty when they are the same. */
    static Rect changed(Bitmap before, Bitmap after) {
        int width = before.getWidth();
        int[] a = new int[width * before.getHeight()];
        int[] b = new int[a.length];
        before.getPixels(a, 0, width, 0, 0, width, before.getHeight());
        after.getPixels(b, 0, width, 0, 0, width, before.getHeight());
        Rect box = null;
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                if (box == null) {
                    box = new Rect(i % width, i / width, i % width + 1, i / width + 1);
                }
                box.union(i % width, i / width, i % width + 1, i / width + 1);
            }
        }
        return box == null ? new Rect() : box;
    }

    /** How many saturated pixels in the box have a hue within 10 degrees of the colour's. */
    static int hueCount(Bitmap bitmap, Rect box, String colour) {
        float[] want = new float[3], hsv = new float[3];
        Color.colorToHSV(Color.parseColor(colour), want);
        int count = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                Color.colorToHSV(bitmap.getPixel(x, y), hsv);
                float off = Math.abs(hsv[0] - want[0]);
                if (hsv[1] > 0.4f && Math.min(off, 360 - off) < 10) {
                    count++;
                }
            }
        }
        return count;
    }
}
