/*
 * Holds process-wide static values and drawable id tables, and opens the app store either to rate
 * this app or to list the publisher's apps. Being public and static, the fields can be read or
 * changed from any class and last as long as the process. rateApp and moreApp each try a market:
 * URI first and, when no installed app handles it, fall back to the store's web address with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package v.streets.apps.faceswap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class ExtraClass {


	public static int width;
	public static int height;
	/**
	 * Public mutable lists shared by the whole process, so clearing or refilling one is seen
	 * everywhere they are read.
	 */
	public static ArrayList<CollageInfo> collageInfos = new ArrayList<>();
	public static int stroke_width = 3;
	public static ArrayList<Bitmap> images_bitmap = new ArrayList<Bitmap>();
	public static int outer_or_inner_zoom = 0;

	/**
	 * Eight collage frame drawables; valid indexes run from 0 to 7.
	 */
	public static int[] collageList = new int[]{
			R.drawable.two_image_collage_0,
			R.drawable.two_image_collage_1,
			R.drawable.two_image_collage_2,
			R.drawable.two_image_collage_3,
			R.drawable.two_image_collage_4,
			R.drawable.two_image_collage_5,
			R.drawable.two_image_collage_6,
			R.drawable.two_image_collage_7,
	};


	/**
	 * photoCategory and photoList1 through photoList6 each list the same six drawables in the same
	 * order.
	 */
	public static int[] photoCategory = new int[]{
			R.drawable.pilot1,
			R.drawable.pilot2,
			R.drawable.pilot3,
			R.drawable.pilot4,
			R.drawable.pilot5,
			R.drawable.pilot6,

	};

	public static int[] photoList1 = new int[]{
			R.drawable.pilot1,
			R.drawable.pilot2,
			R.drawable.pilot3,
			R.drawable.pilot4,
			R.drawable.pilot5,
			R.drawable.pilot6,

	};
	public static int[] photoList2 = new int[]{
		R.drawable.pilot1,
		R.drawable.pilot2,
		R.drawable.pilot3,
		R.drawable.pilot4,
		R.drawable.pilot5,
		R.drawable.pilot6,

	};
	public static int[] photoList3 = new int[]{
		R.drawable.pilot1,
		R.drawable.pilot2,
		R.drawable.pilot3,
		R.drawable.pilot4,
		R.drawable.pilot5,
		R.drawable.pilot6,

	};
	public static int[] photoList4 = new int[]{
		R.drawable.pilot1,
		R.drawable.pilot2,
		R.drawable.pilot3,
		R.drawable.pilot4,
		R.drawable.pilot5,
		R.drawable.pilot6,

	};
	public static int[] photoList5 = new int[]{
		R.drawable.pilot1,
		R.drawable.pilot2,
		R.drawable.pilot3,
		R.drawable.pilot4,
		R.drawable.pilot5,
		R.drawable.pilot6,

	};
	public static int[] photoList6 = new int[]{
		R.drawable.pilot1,
		R.drawable.pilot2,
		R.drawable.pilot3,
		R.drawable.pilot4,
		R.drawable.pilot5,
		R.drawable.pilot6,

	};
	

	
		public static void rateApp(Context context){
			// you can also use BuildConfig.APPLICATION_ID
			Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// NO_HISTORY keeps the store activity out of the back stack, and NEW_TASK lets the
			// call work from the application context that CosplayActivity passes; NEW_DOCUMENT
			// with MULTIPLE_TASK opens the store as its own task.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
					Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			// With no app for the market: scheme, startActivity throws ActivityNotFoundException,
			// which routes to the web page for the same package id.
			try {
				context.startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
				// context may be an application context, which needs a new task
				webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(webIntent);
			}
		}

	/**
	 * NEW_TASK is required because callers pass the Application as the context. The search is by
	 * the publisher name held in more_link. If no app handles the market scheme, the store's web
	 * search opens instead, as in rateApp.
	 */
	public static void moreApp(Context context) {
		Intent interestingIntent = new Intent(
				Intent.ACTION_VIEW);
		// The publisher name from the more_link string resource is wrapped in escaped double
		// quotes inside the pub: query.
		interestingIntent.setData(Uri.parse("market://search?q=pub:\""+ context.getString(R.string.more_link) +"\""));
		interestingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(interestingIntent);
		} catch (ActivityNotFoundException e) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/search?q=pub:\""+ context.getString(R.string.more_link) +"\""));
			webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(webIntent);
		}
	}

}
