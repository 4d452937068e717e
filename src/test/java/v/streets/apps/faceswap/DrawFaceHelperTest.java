/*
 * Tests DrawFaceHelper and FaceViewDual on photos from TestSupport. The stub detector turns each
 * 80x100 skin-coloured block into a face. Each face's nose base falls at 60,90 for the left block
 * and 180,90 for the right. faces() runs detection and cropping, and each test then reads the
 * colour at those centres. Masked or swapped pixels are blended, so the tests compare them with
 * nearer() rather than expecting an exact skin colour.
 */
package v.streets.apps.faceswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static v.streets.apps.faceswap.TestSupport.SKIN_A;
import static v.streets.apps.faceswap.TestSupport.SKIN_B;
import static v.streets.apps.faceswap.TestSupport.nearer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawFaceHelperTest {

    /**
     * Reads the PNG back from external storage, so the tests use the same pixels the app would
     * load from that path.
     */
    private static Bitmap photo(String name, int... faces) throws Exception {
        return BitmapFactory.decodeFile(TestSupport.photo(name, faces).getPath());
    }

    /** The cropped faces found in the photos, in order, as the screens find them. */
    private static ArrayList<FacePoint> faces(Bitmap... photos) {
        // ALL_LANDMARKS is required here. With the builder's default of no landmarks, every Face
        // has an empty list and FacePoint cannot find its outline points.
        Detector<Face> detector = new SafeFaceDetector(new FaceDetector.Builder(RuntimeEnvironment.getApplication())
                .setTrackingEnabled(false).setLandmarkType(FaceDetector.ALL_LANDMARKS).build());
        ArrayList<FacePoint> points = new ArrayList<>();
        for (Bitmap photo : photos) {
            // Faces are keyed 0, 1, ... in the order the row-major scan first meets each block. In
            // two.png both blocks start on row 30, so the left face (x 20) comes before the right
            // face (x 140).
            SparseArray<Face> found = detector.detect(new Frame.Builder().setBitmap(photo).build());
            for (int i = 0; i < found.size(); i++) {
                FacePoint point = new FacePoint(found.valueAt(i), photo);
                assertTrue(point.findAllPoints);
                // The returned crop is discarded. The call only makes each point go through
                // cropping before the list reaches drawMask.
                point.getCroppedFace();
                points.add(point);
            }
        }
        return points;
    }

    @Test
    public void drawsTheMaskOnTheFirstFace() throws Exception {
        // SKIN_A fills the left block (x 20 to 99) and SKIN_B the right block (x 140 to 219).
        Bitmap photo = photo("two.png", SKIN_A, SKIN_B);
        Bitmap mask = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.GREEN);
        Bitmap drawn = new DrawFaceHelper().drawMask(faces(photo), mask);
        // Only the first face takes the green mask; the right centre must stay exactly SKIN_B.
        assertTrue(nearer(drawn.getPixel(60, 90), Color.GREEN, SKIN_A));
        assertEquals(SKIN_B, drawn.getPixel(180, 90));
        // The input photo still holds SKIN_A at the left centre, so drawMask may not draw into the
        // bitmap it was given.
        assertEquals(SKIN_A, photo.getPixel(60, 90));
    }

    @Test
    public void swapsBothOrOneFaceByType() throws Exception {
        ArrayList<FacePoint> points = faces(photo("two.png", SKIN_A, SKIN_B));
        DrawFaceHelper helper = new DrawFaceHelper();
        // Type 1 swaps both faces, so each centre leans towards the other face's colour.
        Bitmap both = helper.drawMask(points, 1);
        assertTrue(nearer(both.getPixel(60, 90), SKIN_B, SKIN_A));
        assertTrue(nearer(both.getPixel(180, 90), SKIN_A, SKIN_B));
        // Type 2 puts the second face onto the first only, so the right centre keeps its exact
        // colour.
        Bitmap first = helper.drawMask(points, 2);
        assertTrue(nearer(first.getPixel(60, 90), SKIN_B, SKIN_A));
        assertEquals(SKIN_B, first.getPixel(180, 90));
        // Type 3 is the reverse of type 2: the first face goes onto the second and the left side
        // is untouched. A single-face list cannot supply a second face, so drawMask returns null
        // for it.
        Bitmap second = helper.drawMask(points, 3);
        assertEquals(SKIN_A, second.getPixel(60, 90));
        assertTrue(nearer(second.getPixel(180, 90), SKIN_A, SKIN_B));
        // the second face's image is missing
        assertNull(helper.drawMask(faces(photo("one.png", SKIN_A)), 3));
    }

    @Test
    public void theDualViewShowsOnePhotoWithTheOthersFace() throws Exception {
        Bitmap photo1 = photo("a.png", SKIN_A);
        Bitmap photo2 = photo("b.png", SKIN_B);
        // The view is laid out at 240 by 160, the photos' own size, so the probes below use photo
        // coordinates unscaled.
        FaceViewDual view = new FaceViewDual(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 240, 160);
        // Each photo holds one face, so the list is photo1's face followed by photo2's face.
        view.setContent(photo1, photo2, faces(photo1, photo2));
        assertTrue(nearer(TestSupport.capture(view).getPixel(60, 90), SKIN_B, SKIN_A));
        // After the switch to type 3, the left centre shows SKIN_A instead of photo2's colour.
        view.setSwapType(3);
        assertTrue(nearer(TestSupport.capture(view).getPixel(60, 90), SKIN_A, SKIN_B));
        // The point 200,20 lies above both face blocks, which start at y 30, so it must keep the
        // exact background colour.
        assertEquals(TestSupport.BACKGROUND, TestSupport.capture(view).getPixel(200, 20));
    }
}
