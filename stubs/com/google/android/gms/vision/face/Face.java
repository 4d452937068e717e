// Stand-in for Play services vision, which is not served here: a found face with its landmarks.
package com.google.android.gms.vision.face;

import java.util.ArrayList;
import java.util.List;

public class Face {
    private final List<Landmark> landmarks;

    public Face(List<Landmark> landmarks) {
        this.landmarks = landmarks == null ? new ArrayList<>() : landmarks;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }

    public float getEulerY() {
        return 0f;
    }

    public float getEulerZ() {
        return 0f;
    }
}
