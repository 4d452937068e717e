// Stand-in for Play services vision, which is not served here: a found face box with landmarks.
package com.google.android.gms.vision.face;

import android.graphics.PointF;
import java.util.ArrayList;
import java.util.List;

public class Face {
    private final PointF position;
    private final float width;
    private final float height;
    private final List<Landmark> landmarks;

    public Face(PointF position, float width, float height, List<Landmark> landmarks) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.landmarks = landmarks == null ? new ArrayList<>() : landmarks;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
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
