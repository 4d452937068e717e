// Stand-in for Play services vision, which is not served here: a frame holding a bitmap.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private final Bitmap bitmap;

    private Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap b) {
            bitmap = b;
            return this;
        }

        public Frame build() {
            return new Frame(bitmap);
        }
    }
}
