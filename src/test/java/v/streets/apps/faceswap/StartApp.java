/*
 * Renders MainActivity's decor view into a bitmap of the size setup() laid the window out to. It
 * saves the bitmap as a PNG, then walks the view tree and prints each shown text.
 */
package v.streets.apps.faceswap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, kept out of the test run: `mvn -q test -Dtest=StartApp` runs MainActivity under
 * Robolectric, writes its screen to target/start.png and prints that path and the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so this depends on setup() having
        // laid out the window.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is resolved against the working directory and made absolute, so the printed
        // path is complete.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so text under a hidden group is skipped though the group
        // is still walked. A TextView is printed but never descended into.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
