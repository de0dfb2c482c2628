package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in for the face detector's input frame (see FaceDetector): the bitmap to search.
 */
public final class FaceOptions {

    private final Bitmap bitmap;

    private FaceOptions(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public FaceOptions build() {
            return new FaceOptions(bitmap);
        }
    }
}
