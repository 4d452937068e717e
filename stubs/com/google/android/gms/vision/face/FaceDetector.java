// Stand-in for Play services vision, which is not served here: finds skin-coloured regions
// (R > 95, G > 40, B > 20, R - G > 15, R > B) of at least 20x20 px and reports each as a face.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector extends Detector<Face> {
    public static final int NO_LANDMARKS = 0;
    public static final int ALL_LANDMARKS = 1;

    private static final int MIN_SIZE = 20;
    // type, fx, fy
    private static final float[][] LANDMARKS = {
        {Landmark.RIGHT_EYE, 0.35f, 0.35f}, {Landmark.LEFT_EYE, 0.65f, 0.35f},
        {Landmark.RIGHT_CHEEK, 0.25f, 0.6f}, {Landmark.LEFT_CHEEK, 0.75f, 0.6f},
        {Landmark.NOSE_BASE, 0.5f, 0.6f}, {Landmark.RIGHT_MOUTH, 0.38f, 0.75f},
        {Landmark.LEFT_MOUTH, 0.62f, 0.75f}, {Landmark.BOTTOM_MOUTH, 0.5f, 0.85f},
        {Landmark.RIGHT_EAR, 0.05f, 0.45f}, {Landmark.LEFT_EAR, 0.95f, 0.45f},
        {Landmark.RIGHT_EAR_TIP, 0.05f, 0.2f}, {Landmark.LEFT_EAR_TIP, 0.95f, 0.2f},
    };

    private final int landmarkType;

    private FaceDetector(int landmarkType) {
        this.landmarkType = landmarkType;
    }

    @Override
    public boolean isOperational() {
        // Always true in this stub. Play services' detector can report false while its native face
        // model is not yet available.
        return true;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame == null ? null : frame.getBitmap();
        if (bitmap == null) {
            return faces;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        for (int start = 0; start < px.length; start++) {
            if (seen[start] || !isSkin(px[start])) {
                continue;
            }
            int minX = w, minY = h, maxX = -1, maxY = -1;
            int top = 0;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int p = stack[--top];
                int x = p % w;
                int y = p / w;
                if (x < minX) minX = x;
                if (x > maxX) maxX = x;
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
                if (x > 0) top = push(p - 1, px, seen, stack, top);
                if (x < w - 1) top = push(p + 1, px, seen, stack, top);
                if (y > 0) top = push(p - w, px, seen, stack, top);
                if (y < h - 1) top = push(p + w, px, seen, stack, top);
            }
            int bw = maxX - minX + 1;
            int bh = maxY - minY + 1;
            if (bw >= MIN_SIZE && bh >= MIN_SIZE) {
                faces.put(faces.size(), makeFace(minX, minY, bw, bh));
            }
        }
        return faces;
    }

    private static int push(int p, int[] px, boolean[] seen, int[] stack, int top) {
        if (!seen[p] && isSkin(px[p])) {
            seen[p] = true;
            stack[top++] = p;
        }
        return top;
    }

    private static boolean isSkin(int c) {
        int a = (c >>> 24) & 0xFF;
        int r = (c >> 16) & 0xFF;
        int g = (c >> 8) & 0xFF;
        int b = c & 0xFF;
        return a != 0 && r > 95 && g > 40 && b > 20 && r - g > 15 && r > b;
    }

    private Face makeFace(int left, int top, int width, int height) {
        List<Landmark> list = new ArrayList<>();
        if (landmarkType == ALL_LANDMARKS) {
            for (float[] l : LANDMARKS) {
                list.add(new Landmark(new PointF(left + l[1] * width, top + l[2] * height), (int) l[0]));
            }
        }
        return new Face(list);
    }

    public static class Builder {
        private int landmarkType = NO_LANDMARKS;

        public Builder(Context c) {
        }

        /**
         * The flag is ignored in this stub, whereas Play services turns face tracking on or off
         * with it.
         */
        public Builder setTrackingEnabled(boolean enabled) {
            return this;
        }

        public Builder setLandmarkType(int type) {
            landmarkType = type;
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(landmarkType);
        }
    }
}
