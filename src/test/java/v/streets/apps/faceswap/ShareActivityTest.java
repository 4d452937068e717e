/*
 * Starts ShareActivity with an "image_path" extra naming a 240x160 PNG from TestSupport. It checks
 * that the screen shows that image and that Share launches a chooser. The chooser wraps an
 * ACTION_SEND of type image/jpeg whose stream is the file's own Uri.
 */
package v.streets.apps.faceswap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void showsTheImageAndSharesItAsAJpeg() throws Exception {
        File image = TestSupport.photo("saved.png", TestSupport.SKIN_A);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("image_path", image.getPath())).setup().get();
        ImageView shown = activity.findViewById(R.id.image);
        // 240 is the written photo's width, so the shown bitmap was decoded without downsampling.
        assertEquals(240, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, not as its own action.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
