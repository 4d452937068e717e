package v.streets.apps.faceswap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtraClassTest {

    @Test
    public void ratingAndMoreAppsFallBackToTheWebPagesWithoutAStoreApp() {
        Application application = RuntimeEnvironment.getApplication();
        String page = "http://play.google.com/store/apps/details?id=v.streets.apps.faceswap";
        String search = "http://play.google.com/store/search?q=pub:\"V Streets Apps\"";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only ACTION_VIEW intents with exactly these URIs resolve. A URI differing in any
        // character would throw when started.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(search)), browser);
        shadowOf(application).checkActivities(true);

        ExtraClass.rateApp(application);
        // getNextStartedActivity hands back started intents in order, one per call, so the second
        // read is moreApp's.
        assertEquals(page, shadowOf(application).getNextStartedActivity().getDataString());
        ExtraClass.moreApp(application);
        assertEquals(search, shadowOf(application).getNextStartedActivity().getDataString());
    }
}
