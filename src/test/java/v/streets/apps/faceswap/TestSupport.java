package v.streets.apps.faceswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Photos with skin-coloured faces, screen captures, and waiting for the app's worker threads.
 */
final class TestSupport {
    static final int SKIN_A = Color.rgb(230, 170, 140);
    static final int SKIN_B = Color.rgb(160, 100, 60);
    static final int BACKGROUND = Color.rgb(40, 60, 160);

    private TestSupport() {
    }

    /** A 240x160 photo in external storage with a 80x100 face of each given colour, side by side. */
    static File photo(String name, int... faceColours) throws Exception {
        return write(name, BACKGROUND, faceColours);
    }

    /** A 240x160 photo of one colour, with no face. */
    static File solid(String name, int colour) throws Exception {
        return write(name, colour);
    }

    private static File write(String name, int background, int... faceColours) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        for (int i = 0; i < faceColours.length; i++) {
            paint.setColor(faceColours[i]);
            canvas.drawRect(20 + 120 * i, 30, 100 + 120 * i, 130, paint);
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, giving worker threads time between turns. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Taps Save while a file stands where the "Face Swap" folder goes: the screen says that nothing
     * was saved and offers no feedback dialog. Then, with the file gone, taps Save and waits for the
     * feedback dialog. Checks that the one JPEG written under "Face Swap/" holds the picture of the
     * given size, then that the dialog's Ok rates the app, More searches the publisher's apps and
     * Cancel shares the picture.
     */
    static void saveAndAnswerFeedback(Activity activity, int width, int height) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Face Swap");
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.check).performClick();
        waitFor(() -> "Image could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertTrue(folder.delete());

        activity.findViewById(R.id.check).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Face Swap").listFiles();
        assertEquals(1, saved.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(width, picture.getWidth(), 1);
        assertEquals(height, picture.getHeight(), 1);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowActivity shadow = shadowOf(activity);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=v.streets.apps.faceswap", shadow.getNextStartedActivity().getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://search?q=pub:\"V Streets Apps\"", shadow.getNextStartedActivity().getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getPath(), share.getStringExtra("image_path"));
    }

    static Bitmap capture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** True when colour c is nearer to a than to b. */
    static boolean nearer(int c, int a, int b) {
        return distance(c, a) < distance(c, b);
    }

    private static int distance(int c, int d) {
        return Math.abs(Color.red(c) - Color.red(d)) + Math.abs(Color.green(c) - Color.green(d))
                + Math.abs(Color.blue(c) - Color.blue(d));
    }
}
