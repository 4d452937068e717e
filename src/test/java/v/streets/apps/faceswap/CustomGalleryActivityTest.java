/*
 * Runs each picker mode end to end. The caller starts its implicit request, and the test checks
 * that Android resolves it to CustomGalleryActivity. It then builds the picker from that same
 * request, taps grid entries by path and hands the picker's recorded result back to the caller.
 * Single-pick tests follow the path into FaceSwapActivity or CosplayActivity. Multi-pick tests
 * check selection order, the tick marks and how the collage reacts to too few photos. Photos are
 * TestSupport files that the picker finds by walking external storage.
 */
package v.streets.apps.faceswap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import v.streets.apps.faceswap.cosplay.DataHelper;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    /** The app's request as it sent it, before Android resolved it to an activity. */
    private static Intent sent(Intent asked) {
        // Works on a copy, so the recorded intent stays unchanged and answer can still match it in
        // receiveResult.
        return new Intent(asked).setComponent(null);
    }

    /** Opens the picker that Android finds for the app's request. */
    private static CustomGalleryActivity open(Intent asked) {
        // Fails unless the manifest routes this action to the picker.
        assertEquals(CustomGalleryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(sent(asked), 0).activityInfo.name);
        return Robolectric.buildActivity(CustomGalleryActivity.class, sent(asked)).setup().get();
    }

    private static void tap(CustomGalleryActivity picker, File photo) {
        GridView grid = picker.findViewById(R.id.gridGallery);
        // Finds the entry by path, because the grid lists every photo found on storage in sorted
        // order.
        for (int i = 0; i < grid.getCount(); i++) {
            if (photo.getPath().equals(((CustomGallery) grid.getItemAtPosition(i)).sdcardPath)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(photo + " not shown");
    }

    /** Hands the picker's answer back to the activity that asked for it. */
    private static void answer(Activity caller, Intent asked, CustomGalleryActivity picker) {
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        // Passes on exactly the result code and intent the picker set, even a missing intent, as
        // the caller would receive them.
        shadowOf(caller).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void faceSwapFromTheStartTakesTheTappedPhoto() throws Exception {
        // A second photo on storage means the tap has to pick one entry out of several.
        TestSupport.photo("other.png", TestSupport.SKIN_A);
        File photo = TestSupport.photo("two.png", TestSupport.SKIN_A, TestSupport.SKIN_B);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.faceSwap).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        CustomGalleryActivity picker = open(asked);
        // Single-pick mode hides Done.
        assertEquals(View.GONE, picker.findViewById(R.id.btnDone).getVisibility());
        tap(picker, photo);
        answer(main, asked, picker);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FaceSwapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(photo.getPath(), started.getStringExtra("path"));
    }

    @Test
    public void cosplayTakesTheTappedPhotoForTheTappedCategory() throws Exception {
        File photo = TestSupport.photo("face.png", TestSupport.SKIN_B);
        PhotoGridActivity grid = Robolectric.buildActivity(PhotoGridActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView categories = grid.findViewById(R.id.rvCategory);
        // Position 3 is the fourth category, which must end up as DataHelper.cat_4.
        categories.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent asked = shadowOf(grid).getNextStartedActivityForResult().intent;
        CustomGalleryActivity picker = open(asked);
        tap(picker, photo);
        answer(grid, asked, picker);
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(CosplayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(photo.getPath(), started.getStringExtra("path"));
        assertEquals(DataHelper.cat_4, PhotoGridActivity.category);
    }

    @Test
    public void theCollageGetsThePhotosInTheOrderSelected() throws Exception {
        File green = TestSupport.solid("green.png", Color.GREEN);
        File red = TestSupport.solid("red.png", Color.RED);
        File blue = TestSupport.solid("blue.jpg", Color.BLUE);
        CollageActivity.selected_shape_position = 0;
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class).setup().get();
        Intent asked = shadowOf(collage).getNextStartedActivityForResult().intent;
        CustomGalleryActivity picker = open(asked);
        // Red, blue, green is a different order from the grid's sorted order blue.jpg, green.png,
        // red.png, so the result shows which order wins.
        tap(picker, red);
        tap(picker, blue);
        tap(picker, green);
        GridView grid = picker.findViewById(R.id.gridGallery);
        // Blue sorts first, so child 0 is blue's cell, and its tick tracks each tap on blue.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgSelected).getVisibility());
        // Unselecting blue takes it out of the middle of the list, leaving red before green.
        tap(picker, blue);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.imgSelected).getVisibility());
        picker.findViewById(R.id.btnDone).performClick();
        assertArrayEquals(new String[]{red.getPath(), green.getPath()}, shadowOf(picker).getResultIntent().getStringArrayExtra("all_path"));

        answer(collage, asked, picker);
        View drawingView = collage.findViewById(R.id.drawingView);
        // (50, 50) lies in layout 0's first shape, which shows the first returned photo, red. A
        // point 20 pixels in from the bottom-right corner of the square shows green.
        assertEquals(Color.RED, TestSupport.capture(drawingView).getPixel(50, 50));
        assertEquals(Color.GREEN, TestSupport.capture(drawingView).getPixel(drawingView.getHeight() - 20, drawingView.getHeight() - 20));
    }

    @Test
    public void oneSelectedPhotoForTheCollageOpensThePickerAgain() throws Exception {
        File red = TestSupport.solid("red.png", Color.RED);
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class).setup().get();
        Intent asked = shadowOf(collage).getNextStartedActivityForResult().intent;
        CustomGalleryActivity picker = open(asked);
        tap(picker, red);
        picker.findViewById(R.id.btnDone).performClick();
        answer(collage, asked, picker);
        // One photo is refused, and a new multi-pick request is queued in its place.
        assertEquals("Choose Minimum 2 Image ", ShadowToast.getTextOfLatestToast());
        assertEquals(Action.ACTION_MULTIPLE_PICK, shadowOf(collage).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void listsOnlyPhotosAndBackCancels() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
        folder.mkdir();
        // A text file in a subfolder tests the extension filter, and the upper-case .JPEG nested
        // in DCIM tests both the recursion and the match that ignores case.
        new File(folder, "notes.txt").createNewFile();
        File photo = TestSupport.solid("DCIM/deep.JPEG", Color.RED);
        CustomGalleryActivity picker = open(new Intent(Action.ACTION_PICK));
        GridView grid = picker.findViewById(R.id.gridGallery);
        assertEquals(1, grid.getCount());
        assertEquals(photo.getPath(), ((CustomGallery) grid.getItemAtPosition(0)).sdcardPath);

        // Back with nothing chosen finishes with RESULT_CANCELED and no data intent, which callers
        // skip because they act only on RESULT_OK.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
