/*
 * Wraps another face Detector and passes detection, the readiness check and release on to it
 * unchanged, so it can stand wherever a Detector<Face> is expected.
 */
package v.streets.apps.faceswap;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;

/**
 * A face detector that hands each call to the detector it wraps.
 */
public class SafeFaceDetector extends Detector<Face> {
    /**
     * Calling release on this wrapper also releases this detector.
     */
    private final Detector<Face> delegate;

    public SafeFaceDetector(Detector<Face> delegate) {
        this.delegate = delegate;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        return delegate.detect(frame);
    }

    @Override
    public boolean isOperational() {
        return delegate.isOperational();
    }

    @Override
    public void release() {
        delegate.release();
    }
}
