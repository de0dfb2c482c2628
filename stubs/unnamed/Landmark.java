package unnamed;

import android.graphics.PointF;

/**
 * Stand-in for a face landmark (see FaceDetector): a point in bitmap pixels.
 */
public final class Landmark {

    private final PointF position;

    Landmark(PointF position) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
