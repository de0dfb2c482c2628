package unnamed;

import java.util.List;

/**
 * Stand-in for a face found by the face detector (see FaceDetector): its landmarks, in the order
 * left eye, right eye, nose base, left cheek, right cheek, left mouth, right mouth, bottom mouth.
 */
public final class DetectedFace {

    private final List<Landmark> landmarks;

    DetectedFace(List<Landmark> landmarks) {
        this.landmarks = landmarks;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
