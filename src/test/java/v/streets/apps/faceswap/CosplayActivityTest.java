/*
 * Walks the cosplay flow under Robolectric: tap a category in PhotoGridActivity, answer its
 * single-pick request, then build CosplayActivity from the exact intent the grid started. The
 * checks poll with TestSupport.waitFor before reading faceView pixels, rather than asserting at
 * once. Points are given in mask pixels, taking the mask as 160 pixels wide, and scaled to the
 * view. The last test uses a photo with no face to reach the dialog path.
 */
package v.streets.apps.faceswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static v.streets.apps.faceswap.TestSupport.SKIN_B;
import static v.streets.apps.faceswap.TestSupport.nearer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import v.streets.apps.faceswap.cosplay.DataHelper;

@RunWith(RobolectricTestRunner.class)
public class CosplayActivityTest {

    private static void tapItem(RecyclerView list, int position) {
        // Idling first lets the RecyclerView lay out; before that, no view holder exists for the
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the Pilot category, answers the photo picker and opens the cosplay screen it asks for. */
    private static CosplayActivity pilotWith(String path) {
        PhotoGridActivity grid = Robolectric.buildActivity(PhotoGridActivity.class).setup().get();
        RecyclerView categories = grid.findViewById(R.id.rvCategory);
        assertEquals(6, categories.getAdapter().getItemCount());
        // Position 1 is the second category, which must land in the static field as
        // DataHelper.cat_2 before the picker opens.
        tapItem(categories, 1);
        assertEquals(DataHelper.cat_2, PhotoGridActivity.category);
        ShadowActivity shadow = shadowOf(grid);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Action.ACTION_PICK, asked.getAction());
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("single_path", path));
        // The screen is built from the intent the grid actually started, so it gets exactly the
        // extras the grid put there.
        Intent started = shadow.getNextStartedActivity();
        assertEquals(CosplayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CosplayActivity.class, started).setup().get();
    }

    /** The colour shown at a point of the mask, in the mask's own pixels. */
    private static int shownAt(CosplayActivity activity, int x, int y) {
        // Takes the mask as 160 pixels wide: in a view 320 wide the scale is 2.0, so (80, 114) is
        // read at (160, 228).
        float scale = activity.faceView.getWidth() / 160f;
        return TestSupport.capture(activity.faceView).getPixel((int) (x * scale), (int) (y * scale));
    }

    @Test
    public void putsThePhotosFaceOnTheMaskAndATapChangesTheMask() throws Exception {
        CosplayActivity activity = pilotWith(TestSupport.photo("face.png", SKIN_B).getPath());
        Bitmap pilot1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pilot1);
        Bitmap pilot2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pilot2);
        // At the nose base (80, 114) the colour must be closer to the photo's skin than to the
        // bare mask, while (80, 40) has to stay exactly the mask's own pixel.
        TestSupport.waitFor(() -> nearer(shownAt(activity, 80, 114), SKIN_B, pilot1.getPixel(80, 114)));
        assertEquals(pilot1.getPixel(80, 40), shownAt(activity, 80, 40));

        // Tapping the second mask changes the drawable. The wait watches a pixel that only the
        // mask covers, and after the change the face must still be pasted onto pilot2.
        tapItem(activity.findViewById(R.id.rvCosplay), 1);
        TestSupport.waitFor(() -> shownAt(activity, 80, 40) == pilot2.getPixel(80, 40));
        assertTrue(nearer(shownAt(activity, 80, 114), SKIN_B, pilot2.getPixel(80, 114)));
    }

    @Test
    public void savesTheMaskWithTheFace() throws Exception {
        CosplayActivity activity = pilotWith(TestSupport.photo("face.png", SKIN_B).getPath());
        // Waits until the pasted face is nearer the photo's skin, SKIN_B, than SKIN_A.
        TestSupport.waitFor(() -> nearer(shownAt(activity, 80, 114), SKIN_B, TestSupport.SKIN_A));
        float scale = activity.faceView.getWidth() / 160f;
        // pilot1 is transparent but for its face, the ellipse from (32, 30) to (128, 170); the pasted
        // face's box, centred on the nose base (80, 114), reaches down to 174
        TestSupport.saveAndAnswerFeedback(activity, Math.round(96 * scale), Math.round(144 * scale));
    }

    @Test
    public void withoutACategoryTheScreenOpensEmpty() throws Exception {
        // Clears the static category so the screen opens as if no category had been tapped.
        PhotoGridActivity.category = null;
        Intent intent = new Intent().putExtra("path", TestSupport.photo("face.png", SKIN_B).getPath());
        CosplayActivity activity = Robolectric.buildActivity(CosplayActivity.class, intent).setup().get();
        assertNull(activity.faceView.getDrawable());
    }

    @Test
    public void aPhotoWithNoFaceShowsTheDialog() throws Exception {
        // A single-colour image holds no face, so the flow has to end in the dialog, and its
        // positive button closes the screen.
        CosplayActivity activity = pilotWith(TestSupport.solid("none.png", TestSupport.BACKGROUND).getPath());
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Finishing is polled rather than checked once, because it may come after the click
        // returns.
        TestSupport.waitFor(activity::isFinishing);
    }
}
