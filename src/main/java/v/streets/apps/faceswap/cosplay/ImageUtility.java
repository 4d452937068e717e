/*
 * Gives one shared instance whose decodeBitmap turns a drawable resource id into a Bitmap through
 * BitmapFactory, decoding it again on every call.
 */
package v.streets.apps.faceswap.cosplay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the cosplay masks from the app's drawables.
 */
public class ImageUtility {
    private static final ImageUtility instance = new ImageUtility();

    public static ImageUtility getInstance() {
        return instance;
    }

    public Bitmap decodeBitmap(Resources resources, int res) {
        return BitmapFactory.decodeResource(resources, res);
    }
}
