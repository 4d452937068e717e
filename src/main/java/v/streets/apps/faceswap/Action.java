package v.streets.apps.faceswap;

/**
 * Intent action strings; onCreate launches the multiple-pick one.
 */
public class Action {
    /**
     * Get single image from external
     */
    static public final String ACTION_PICK = "luminous.ACTION_PICK";

    /**
     * Get multiple image from external
     */
    static public final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";

}
