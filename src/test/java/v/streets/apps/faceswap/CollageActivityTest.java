/*
 * Drives CollageActivity under Robolectric. Each test answers the multi-pick request the screen
 * starts with, then reads pixels of the drawing view to see which photo shows at a given point.
 * Points are given in layout-canvas units and mapped to view pixels with the same fit scale the
 * collage view draws with. Colours are checked with nearer against the two photo colours. The
 * static selected layout is reset before each test, because it outlives activities.
 */
package v.streets.apps.faceswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static v.streets.apps.faceswap.TestSupport.nearer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {
    private static final int RED = Color.rgb(200, 30, 40);
    private static final int GREEN = Color.rgb(40, 160, 70);

    private CollageActivity activity;
    private FrameLayout drawingView;

    @Before
    public void start() {
        // selected_shape_position is static, so a value left by an earlier test would change the
        // layout drawn here.
        CollageActivity.selected_shape_position = 0;
        activity = Robolectric.buildActivity(CollageActivity.class).setup().get();
    }

    /** Answers the photo picker that the screen opened with the given paths. */
    private void pick(String... paths) {
        ShadowActivity shadow = shadowOf(activity);
        // The screen asks for photos as soon as it starts, so the first queued request has to be
        // the multi-pick one.
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Action.ACTION_MULTIPLE_PICK, asked.getAction());
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
        // Runs the main-thread work queued by the result before the drawing view is looked up and
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        drawingView = activity.findViewById(R.id.drawingView);
    }

    private void pickTwo() throws Exception {
        pick(TestSupport.solid("red.png", RED).getPath(), TestSupport.solid("green.png", GREEN).getPath());
    }

    /** The colour shown at a point of the chosen layout's canvas. */
    private int shownAt(double x, double y) {
        CollageInfo info = ExtraClass.collageInfos.get(CollageActivity.selected_shape_position);
        // Uses the same fit as CollageView.onDraw, the smaller of the width and height ratios, so
        // the whole layout canvas fits inside the view.
        double scale = Math.min(drawingView.getWidth() / info.getCanvasWidth(), drawingView.getHeight() / info.getCanvasHeight());
        // Truncating to int picks the pixel that contains the scaled point.
        return TestSupport.capture(drawingView).getPixel((int) (x * scale), (int) (y * scale));
    }

    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Sends only a down event, at mid height; x alone chooses the spot along the slider.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void showsBothPhotosInTheChosenLayoutAndATapRedraws() throws Exception {
        pickTwo();
        TwoWayView strip = activity.findViewById(R.id.twlist);
        assertEquals(8, strip.getAdapter().getCount());
        // In layout 0 a point near the top left shows the first photo, red, and points lower down
        // or further right show the second, green.
        assertTrue(nearer(shownAt(148, 148), RED, GREEN));
        assertTrue(nearer(shownAt(430, 430), GREEN, RED));
        assertTrue(nearer(shownAt(200, 450), GREEN, RED));

        // Choosing layout 1 puts the same point (200, 450) inside the first photo's shape, so it
        // turns red.
        strip.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CollageActivity.selected_shape_position);
        assertTrue(nearer(shownAt(200, 450), RED, GREEN));
        assertTrue(nearer(shownAt(450, 300), GREEN, RED));
    }

    @Test
    public void theSlidersColourTheBorderAndTheBackground() throws Exception {
        pickTwo();
        activity.findViewById(R.id.effect).performClick();
        ColorSeekBar border = activity.findViewById(R.id.colorSlider);
        shadowOf(Looper.getMainLooper()).idle();
        // Touches a sixth of the way along the border slider. (8, 148) lies on layout 0's left
        // edge, where the border is drawn.
        touch(border, border.getWidth() / 6f);
        // The OR forces the read pixel's alpha to full, so only its colour parts are compared with
        // the slider's colour.
        assertEquals(border.getColor(), shownAt(8, 148) | 0xFF000000, 0);

        activity.findViewById(R.id.bg).performClick();
        ColorSeekBar background = activity.findViewById(R.id.colorSlider1);
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing bg shows the background slider's panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bgLayout).getVisibility());
        touch(background, background.getWidth() / 2f);
        assertEquals(background.getColor(), ((ColorDrawable) drawingView.getBackground()).getColor());
    }

    @Test
    public void savesTheCollage() throws Exception {
        pickTwo();
        // Same fit scale as shownAt, using layout 0's canvas size, 573.315 by 571.815.
        double scale = Math.min(drawingView.getWidth() / 573.315, drawingView.getHeight() / 571.815);
        // layout 0's shapes reach from (8, 8) to (562.648, 561.148), and their border 1.5 px further
        TestSupport.saveAndAnswerFeedback(activity, (int) Math.round(554.648 * scale + 3), (int) Math.round(553.148 * scale + 3));
    }

    @Test
    public void withoutTwoPhotosItAsksAgainAndNothingIsBuiltOrSaved() throws Exception {
        String red = TestSupport.solid("red.png", RED).getPath();
        pick(red);
        // One photo is refused with a toast, and the picker is asked for again; that new request
        // is the one answered next.
        assertEquals("Choose Minimum 2 Image ", ShadowToast.getTextOfLatestToast());
        // Three paths, one of them repeated, are refused the same way.
        pick(red, TestSupport.solid("green.png", GREEN).getPath(), red);
        assertEquals("Choose Maximum 2 Image ", ShadowToast.getTextOfLatestToast());
        // After both refusals the drawing view has no child views.
        assertEquals(0, drawingView.getChildCount());

        ShadowActivity shadow = shadowOf(activity);
        // Cancelling the repeated request leaves the screen with no photos, and tapping check then
        // opens no dialog.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.check).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
