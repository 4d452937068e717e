/*
 * Drives FaceSwapActivity through its "path" extra on two.png, where the left and right blocks are
 * the two faces. Results show up only after the main looper has run for a while. So each test
 * first calls TestSupport.waitFor until the swapped picture appears, then reads colours from a
 * capture of the view. It also covers saving and the one-face dialog.
 */
package v.streets.apps.faceswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static v.streets.apps.faceswap.TestSupport.SKIN_A;
import static v.streets.apps.faceswap.TestSupport.SKIN_B;
import static v.streets.apps.faceswap.TestSupport.nearer;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FaceSwapActivityTest {

    private FaceSwapActivity start(String path) {
        Intent intent = new Intent().putExtra("path", path);
        // setup() runs create, start and resume, so loading begins before the test starts waiting.
        return Robolectric.buildActivity(FaceSwapActivity.class, intent).setup().get();
    }

    /** The face centres (nose bases) of the photo's two faces, as colours on the screen. */
    private static int[] faceColours(FaceView view) {
        Bitmap shown = TestSupport.capture(view);
        // Probes are scaled from the photo's 240-pixel width to the view's. At a view width of 480
        // the scale is 2, giving probes at (120,180) and (360,180).
        float scale = view.getWidth() / 240f;
        return new int[]{shown.getPixel((int) (60 * scale), (int) (90 * scale)),
                shown.getPixel((int) (180 * scale), (int) (90 * scale))};
    }

    @Test
    public void swapsTheTwoFacesAndTheButtonsChooseWhichSide() throws Exception {
        FaceSwapActivity activity = start(TestSupport.photo("two.png", SKIN_A, SKIN_B).getPath());
        // The left centre leaning to SKIN_B is enough to know the default both-ways swap is
        // showing.
        TestSupport.waitFor(() -> nearer(faceColours(activity.faceView)[0], SKIN_B, SKIN_A));
        int[] both = faceColours(activity.faceView);
        assertTrue(nearer(both[1], SKIN_A, SKIN_B));

        // Swap left puts the right face's colour on both sides; swap right then puts the left
        // face's colour on both.
        activity.findViewById(R.id.swapleft).performClick();
        // No waitFor follows the clicks, so the new drawing must already be in place when
        // performClick returns.
        int[] left = faceColours(activity.faceView);
        assertTrue(nearer(left[0], SKIN_B, SKIN_A));
        assertTrue(nearer(left[1], SKIN_B, SKIN_A));

        activity.findViewById(R.id.swapright).performClick();
        int[] right = faceColours(activity.faceView);
        assertTrue(nearer(right[0], SKIN_A, SKIN_B));
        assertTrue(nearer(right[1], SKIN_A, SKIN_B));

        activity.findViewById(R.id.swapBoth).performClick();
        int[] again = faceColours(activity.faceView);
        assertTrue(nearer(again[0], SKIN_B, SKIN_A));
        assertTrue(nearer(again[1], SKIN_A, SKIN_B));
    }

    @Test
    public void savesTheSwappedPhoto() throws Exception {
        FaceSwapActivity activity = start(TestSupport.photo("two.png", SKIN_A, SKIN_B).getPath());
        TestSupport.waitFor(() -> nearer(faceColours(activity.faceView)[0], SKIN_B, SKIN_A));
        // The saved JPEG must match the view's size to within one pixel.
        TestSupport.saveAndAnswerFeedback(activity, activity.faceView.getWidth(), activity.faceView.getHeight());
    }

    @Test
    public void aPhotoWithOneFaceShowsTheDialogWhoseButtonClosesTheScreen() throws Exception {
        FaceSwapActivity activity = start(TestSupport.photo("one.png", SKIN_A).getPath());
        // A one-face photo makes the screen show an alert instead of a swap.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Showing the dialog must not close the screen. Only the positive button leads to
        // finishing, and that may need more looper turns, hence the waitFor after the click.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);
    }
}
