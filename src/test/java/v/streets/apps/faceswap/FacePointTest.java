/*
 * Builds a FacePoint from a hand-made Face on a plain red bitmap, so the landmark positions alone
 * decide the results. The test checks the derived nose base, the crop size and the alpha of the
 * sized crop. It then checks that losing one of the seven outline landmarks leaves FacePoint
 * incomplete and without a crop.
 */
package v.streets.apps.faceswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacePointTest {

    @Test
    public void needsTheSevenOutlinePointsAndPutsAMissingNoseBaseBetweenTheCheeks() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // No NOSE_BASE landmark is added, so FacePoint has to derive one.
        List<Landmark> outline = new ArrayList<>();
        outline.add(new Landmark(new PointF(30, 30), Landmark.RIGHT_EYE));
        outline.add(new Landmark(new PointF(70, 30), Landmark.LEFT_EYE));
        outline.add(new Landmark(new PointF(20, 60), Landmark.RIGHT_CHEEK));
        outline.add(new Landmark(new PointF(80, 62), Landmark.LEFT_CHEEK));
        outline.add(new Landmark(new PointF(40, 75), Landmark.RIGHT_MOUTH));
        outline.add(new Landmark(new PointF(60, 75), Landmark.LEFT_MOUTH));
        outline.add(new Landmark(new PointF(50, 85), Landmark.BOTTOM_MOUTH));
        FacePoint whole = new FacePoint(new Face(outline), photo);
        assertTrue(whole.findAllPoints);
        // Midpoint of the cheeks (20,60) and (80,62) is (50,61).
        assertEquals(new PointF(50, 61), whole.noseBase);
        // cheeks 60 apart: twice that wide; the eye-to-bottom-mouth distance (about 58.5) plus 60 high
        assertEquals(120, whole.getCroppedFace().getWidth());
        // Either eye, e.g. (30,30), to the bottom mouth (50,85) is sqrt(20² + 55²) ≈ 58.52. Adding
        // 60 gives 118.52, which is cut to 118.
        assertEquals(118, whole.getCroppedFace().getHeight());
        // the sized hard-edged crop builds its own crop first, drawn faint
        assertEquals(80, Color.alpha(whole.getCroppedFaceAlpha(60, 59, 0).getPixel(30, 29)), 1);

        // Removing index 0 drops RIGHT_EYE, leaving six of the seven required landmarks.
        outline.remove(0);
        FacePoint partial = new FacePoint(new Face(outline), photo);
        assertFalse(partial.findAllPoints);
        assertNull(partial.getCroppedFace());
    }
}
