/*
 * Offers screen-size helpers through one instance created when the class loads. One converts dp to
 * pixels using the device density, and the other reads the size of the default display.
 */
package v.streets.apps.faceswap.cosplay;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size helpers shared by the cosplay lists.
 */
public class AppUtilityMethods {
    private static final AppUtilityMethods instance = new AppUtilityMethods();

    public static AppUtilityMethods getInstance() {
        return instance;
    }

    public int dipToPixels(Context context, float dip) {
        // The cast drops the fraction: at density 2.0, for example, 10.3 dp gives 20.6 px, which
        // returns 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public DisplayMetrics getDisplayMatrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
