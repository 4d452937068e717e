/*
 * Checks the main screen's three entries, the Back button of the three editing screens, and that
 * their ad banners follow the network state. screens() starts FaceSwapActivity and CosplayActivity
 * with two.png and CollageActivity with no extras. It sets the static PhotoGridActivity.category
 * first, so CosplayActivity sees a known category whatever earlier tests left there.
 */
package v.streets.apps.faceswap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import v.streets.apps.faceswap.cosplay.DataHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String startedClass(Activity activity) {
        // Consumes the next started intent; calling it with none queued fails on getComponent.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachEntryStartsItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.faceSwap).performClick();
        // faceSwap does not open the swap screen directly: it first starts a picker for a result.
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Action.ACTION_PICK, asked.getAction());
        // receiveResult delivers the result to onActivityResult under the request code the picker
        // was started with. The "single_path" value then travels on as the swap screen's "path"
        // extra.
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("single_path", "/photo.jpg"));
        Intent faceSwap = shadow.getNextStartedActivity();
        assertEquals(FaceSwapActivity.class.getName(), faceSwap.getComponent().getClassName());
        assertEquals("/photo.jpg", faceSwap.getStringExtra("path"));

        // Cosplay opens PhotoGridActivity directly, and collage opens CollageActivity.
        main.findViewById(R.id.cosplay).performClick();
        assertEquals(PhotoGridActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.collage).performClick();
        assertEquals(CollageActivity.class.getName(), startedClass(main));
    }

    /** The three editing screens, started as the app starts them. */
    private static Activity[] screens() throws Exception {
        Intent photo = new Intent().putExtra("path", TestSupport.photo("two.png", TestSupport.SKIN_A, TestSupport.SKIN_B).getPath());
        PhotoGridActivity.category = DataHelper.cat_1;
        return new Activity[]{
                Robolectric.buildActivity(FaceSwapActivity.class, photo).setup().get(),
                Robolectric.buildActivity(CosplayActivity.class, photo).setup().get(),
                Robolectric.buildActivity(CollageActivity.class).setup().get()};
    }

    @Test
    public void backLeadsToMainOrToTheCategories() throws Exception {
        Activity[] screens = screens();
        // Cosplay's Back returns to the category grid; the other two screens return to
        // MainActivity.
        String[] expected = {MainActivity.class.getName(), PhotoGridActivity.class.getName(), MainActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            // Clears anything a screen started while setting up, which startedClass would
            // otherwise read before the Back intent.
            shadowOf(screens[i]).clearNextStartedActivities();
            screens[i].findViewById(R.id.back).performClick();
            assertEquals(expected[i], startedClass(screens[i]));
        }
    }

    private static void network(int type, NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state follows the given state: CONNECTED maps to CONNECTED and anything
        // else to DISCONNECTED. The network is always marked available.
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, state));
    }

    private static void assertBanner(int visibility) throws Exception {
        // screens() builds fresh activities on each call, so every check sees banners set up under
        // the network state as it is now.
        for (Activity screen : screens()) {
            assertEquals(visibility, screen.findViewById(R.id.adView).getVisibility());
        }
    }

    @Test
    public void theAdBannerShowsOnlyWhenMobileOrWifiIsConnected() throws Exception {
        // Both networks are set, because either one connected shows the banner. With both down the
        // banner is GONE.
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertBanner(View.GONE);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertBanner(View.VISIBLE);
        // WiFi is turned off again before mobile is turned on, so the last check proves mobile
        // alone is enough.
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        assertBanner(View.VISIBLE);
    }
}
