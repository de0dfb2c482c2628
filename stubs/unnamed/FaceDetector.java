package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a face detection library, which no served package offers here. It finds no face
 * in a uniform image; otherwise it takes the part of the image that differs from the colour of
 * the top-left corner as one face and places the eight landmarks in proportion inside it. Left
 * and right are the subject's, so the left eye lies on the image's right.
 */
public final class FaceDetector {

    /** x and y of each landmark as fractions of the face box, in DetectedFace's order. */
    private static final float[][] LANDMARK_FRACTIONS = {
            {0.68f, 0.40f}, {0.32f, 0.40f}, {0.50f, 0.60f}, {0.75f, 0.62f},
            {0.25f, 0.62f}, {0.62f, 0.76f}, {0.38f, 0.76f}, {0.50f, 0.82f}};
    private static final int BACKGROUND_TOLERANCE = 48;

    private boolean released;

    private FaceDetector() {
    }

    public SparseArray<DetectedFace> detect(FaceOptions options) {
        if (released) {
            throw new IllegalStateException("Detector released");
        }
        Bitmap bitmap = options.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int background = bitmap.getPixel(0, 0);
        int step = Math.max(1, Math.min(width, height) / 200);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                if (differs(bitmap.getPixel(x, y), background)) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        SparseArray<DetectedFace> faces = new SparseArray<DetectedFace>();
        if (right <= left || bottom <= top) {
            return faces;
        }
        List<Landmark> landmarks = new ArrayList<Landmark>();
        for (float[] fraction : LANDMARK_FRACTIONS) {
            landmarks.add(new Landmark(new PointF(left + fraction[0] * (right - left),
                    top + fraction[1] * (bottom - top))));
        }
        faces.put(0, new DetectedFace(landmarks));
        return faces;
    }

    public void release() {
        released = true;
    }

    private static boolean differs(int pixel, int background) {
        return Math.abs(Color.red(pixel) - Color.red(background))
                + Math.abs(Color.green(pixel) - Color.green(background))
                + Math.abs(Color.blue(pixel) - Color.blue(background))
                + Math.abs(Color.alpha(pixel) - Color.alpha(background)) > BACKGROUND_TOLERANCE;
    }

    /**
     * Every detection here is of one still image, so tracking and the landmark type change nothing.
     */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
