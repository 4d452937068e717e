package v.streets.apps.faceswap;

/**
 * Selection flag and file path for one gallery entry.
 */
public class CustomGallery {

	public boolean isSeleted = false;

	/**
	 *	If you want to set image from sdcard the set
	 *	sdcardPath with file path
	 */
	public String sdcardPath;

}
