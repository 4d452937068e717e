// Stand-in for Play services vision, which is not served here: base class of detectors.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    public abstract SparseArray<T> detect(Frame frame);

    public abstract boolean isOperational();

    /** Frees what the detector holds; this one holds nothing. */
    public void release() {
    }
}
