package v.streets.apps.faceswap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

import v.streets.apps.faceswap.cosplay.AppUtilityMethods;
import v.streets.apps.faceswap.cosplay.Category;
import v.streets.apps.faceswap.cosplay.Cosplay;
import v.streets.apps.faceswap.cosplay.CosplayAdapter;
import v.streets.apps.faceswap.cosplay.ICallBack;
import v.streets.apps.faceswap.cosplay.ImageUtility;

/**
 * Shows the selected cosplay mask in faceView and places it over the face found in the image whose
 * file path arrives in the "path" extra.
 */
public class CosplayActivity extends Activity implements View.OnClickListener{
	public static int gridPosition;
	public static File filenew1;
	boolean checksave = false;
	String fotoname;
	ImageView back,check;
	RecyclerView rvCosplay;
	ProgressDialog dialog;
	TwoWayView twList;
	GridView photoGrid;
	LinearLayout ll1,ll2;
	private Bitmap saveBitmap;
	private AdView mAdView;
	FrameLayout saveLayout;

	private Cosplay cosplay;
	private Detector<Face> safeDetector;
	FaceView faceView;
	private Bitmap mask;
	private Bitmap bitmap;
	private Category category;
	private AppUtilityMethods appUtilityMethods;
	private ImageUtility imageUtility;
	private ArrayList<FacePoint> facePoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cosplay);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The ad request is sent either way; the connection check only decides whether the banner
		// is visible.
		if (checkInternet()) {
			mAdView.setVisibility(View.VISIBLE);
		} else {
			mAdView.setVisibility(View.GONE);
		}
		this.appUtilityMethods = AppUtilityMethods.getInstance();
		this.imageUtility = ImageUtility.getInstance();


		//load the image whose path was passed in the intent
		String imagePath = getIntent().getStringExtra("path");
		bitmap = BitmapFactory.decodeFile(imagePath);

		// The category comes from a static field that PhotoGridActivity fills; its first item is
		// the mask shown at start.
		this.category = PhotoGridActivity.category;
		// Tracking is off because every detect call gets an unrelated still bitmap, not video
		// frames.
		safeDetector = new SafeFaceDetector(new FaceDetector.Builder(this)
				.setTrackingEnabled(false).setLandmarkType(FaceDetector.ALL_LANDMARKS).build());
		facePoints = new ArrayList<FacePoint>();

		if (category != null) {
			cosplay = category.items[0];
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		// Frees the detector's native resources.
		safeDetector.release();
		super.onDestroy();
	}

	/**
	 * Initilization
	 */
	private void initView() {
		faceView = findViewById(R.id.faceView);
		ll2 = findViewById(R.id.ll2);
		back = findViewById(R.id.back);
		check = findViewById(R.id.check);
		back.setOnClickListener(this);
		check.setOnClickListener(this);
		dialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		saveLayout=findViewById(R.id.saveLayout);
		rvCosplay = findViewById(R.id.rvCosplay);

		// The mask, the layout fit and the picker list are set up only when the detector is
		// operational and a category was chosen; otherwise faceView stays empty and the list gets
		// no adapter.
		if (safeDetector.isOperational() && cosplay != null) {

			//select mask from resources
			this.mask = ImageUtility.getInstance().decodeBitmap(getResources(), cosplay.res);

			//fit view by width,height  ratio;
			setWidthHeight(faceView, mask.getWidth(), mask.getHeight());
			faceView.setImageBitmap(mask);

			//detect face async
			new Thread(detectFaces).start();

			rvCosplay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			rvCosplay.setAdapter(new CosplayAdapter(this, category.items, new ICallBack(){
				@Override
				public void onComplete(Object obj) {
					// Picking another item replaces the mask and runs detection again; the item's
					// cached facePoint, once found, is reused.
					cosplay = (Cosplay)obj;
					try {
						mask = ImageUtility.getInstance().decodeBitmap(getResources(), cosplay.res);
					} catch (Exception e) {
						Log.e("Exception",e.toString());
					}
					new Thread(detectFaces).start();
				}
			}));
		}
	}

	//used to make view scale-able
	private void setWidthHeight(final View v,final int imgWidth,final int imgHeight){
		if(v!=null){
			final ViewTreeObserver vto =  v.getViewTreeObserver();
			if(vto.isAlive()){
				// The view's size is known only after layout, so the fit is applied from the first
				// global layout pass. The listener removes itself first, because setLayoutParams
				// triggers another layout pass.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// removeOnGlobalLayoutListener exists from API 16; older devices only have
						// the old name.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}

						android.graphics.Point pointView = new android.graphics.Point(v.getWidth(),v.getHeight());
						android.graphics.Point point = getWidthHeight(new android.graphics.Point(imgWidth,imgHeight),pointView);
						ViewGroup.LayoutParams params = v.getLayoutParams();
						params.width = point.x;
						params.height = point.y;
						v.setLayoutParams(params);
					}
				});
			}
		}
	}
	/**
	 * Largest size with the bitmap's aspect ratio that fits inside the view. For a 400x600 bitmap
	 * in a 1080x1200 view, the ratio is 0.667 and the width-based height is 1620. That exceeds
	 * 1200, so the result is 800x1200.
	 */
	public android.graphics.Point getWidthHeight(android.graphics.Point pointBitmap,android.graphics.Point pointView){
		float ratio = (float)pointBitmap.x/pointBitmap.y;
		float height = pointView.x/ratio;
		float width = pointView.x;
		if(height>pointView.y){
			height = pointView.y;
			width = height*ratio;
		}
		return new android.graphics.Point((int)width,(int)height);
	}

	//this is used to detect face and draw mask on this faces
	private Runnable detectFaces = new Runnable() {
		// Runs on a worker thread and fills facePoints. Slot 0 always holds the mask's face, and
		// the faces found in the user's photo follow it. Runs wait for one another and each keeps
		// the item and mask chosen when it starts; the list is filled as a copy and handed over
		// whole, so the UI thread never reads a list that is being changed.
		@Override
		public synchronized void run() {
			Cosplay cosplay = CosplayActivity.this.cosplay;
			Bitmap mask = CosplayActivity.this.mask;
			ArrayList<FacePoint> facePoints = new ArrayList<FacePoint>(CosplayActivity.this.facePoints);

			/*
			 * the face of each mask is detected only once
			 * and then cached on the cosplay item
			 */
			if(cosplay.facePoint==null){
				SparseArray<Face> faces = safeDetector.detect(new Frame.Builder().setBitmap(mask).build());
				if (faces != null) {
					//add all faces to our face array
					for (int i = 0; i < faces.size(); i++) {
						Face face = faces.valueAt(i);
						FacePoint facePoint = new FacePoint(face,mask);
						//save this after face is found
						if(facePoint.findAllPoints){

							facePoint.getCroppedFace();

							//it was new face so lets reset all stuff
							if(facePoints.size()!=0){
								// Only slot 0 is replaced. If the mask yields several complete
								// faces, the last one ends up in slot 0 and in the cache.
								facePoints.remove(0);
							}
							facePoints.add(0,facePoint);
							cosplay.facePoint = facePoint;
						}
					}
				}
			}else{

				/*
				 * the mask face is already known,
				 * put it first in the facePoints array
				 */

				//it was new face so lets reset all stuff
				if(facePoints.size()!=0){
					facePoints.remove(0);
				}
				facePoints.add(0,cosplay.facePoint);
			}

			// The photo is scanned only while the list holds just the mask face. On a later mask
			// change the photo faces from the first run are still present, so they are kept and
			// not detected again.
			if(facePoints.size()==1){
				/*
				 * now we need to find face from our original image
				 * so lets detect it here :)
				 */

				// Detect the face and add it to the array
				SparseArray<Face> faces = safeDetector.detect(new Frame.Builder().setBitmap(bitmap).build());

				if (faces != null) {


					//add all faces to our face array
					for (int i = 0; i < faces.size(); i++) {
						Face face = faces.valueAt(i);
				  		FacePoint facePoint = new FacePoint(face,bitmap);
						if(facePoint.findAllPoints){
							facePoint.getCroppedFace();
							// Only faces with all points found are kept; they are appended after
							// the mask face.
							facePoints.add(facePoint);
						}
					}
				}
			}

			CosplayActivity.this.facePoints = facePoints;
			//draw mask out of our face points on the UI thread
			runOnUiThread(drawMask);
		}
	};


	//this is used to remove the currently showing
	//mask and attach provide mask on detected faces
	private Runnable drawMask = new Runnable() {
		@Override
		public void run() {

			if(facePoints!=null){
				// A size of one or less means no usable face in the photo (or in the mask). The
				// dialog cannot be dismissed and its button closes the screen.
				if(facePoints.size()<=1){
					AlertDialog.Builder builder = new AlertDialog.Builder(CosplayActivity.this);
					builder.setMessage("face can not be detected");
					builder.setCancelable(false);
					builder.setPositiveButton("sure",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							CosplayActivity.this.finish();
						}
					});
					AlertDialog alertDialog = builder.create();
					// Displaying Alert Message
					alertDialog.show();
				}else{
					faceView.setContent(mask,facePoints,1);
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.back:
				// Starts a new PhotoGridActivity instead of finishing this one.
				Intent intent = new Intent(CosplayActivity.this, PhotoGridActivity.class);
				startActivity(intent);
				break;
			case R.id.check:
				// checksave selects a timestamped file name and the feedback dialog after saving.
				checksave=true;
				new asynsaving().execute();
				break;
			default:
				break;
		}
	}

	/**
	 * True only when the mobile or Wi-Fi network is connected; other network types count as
	 * offline.
	 */
	public boolean checkInternet(){
		ConnectivityManager connec = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// a network type may be missing on the device (e.g. no mobile radio)
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
			return true;
		}
		else return false;
	}
	/**
	 * Takes a snapshot of saveLayout on the UI thread, then trims it and writes the JPEG in the
	 * background, and shows the result dialog afterwards.
	 */
	private class asynsaving extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(checksave)
				dialog.setMessage("Saving...");
			dialog.show();
			dialog.setCancelable(false);

			saveLayout.setDrawingCacheEnabled(true);
			// The cache is copied before caching is switched off, because disabling it releases
			// the cache bitmap.
			saveBitmap = Bitmap.createBitmap(saveLayout.getDrawingCache());

			saveLayout.setDrawingCacheEnabled(false);


		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Trims the fully transparent border around the drawn content.
			saveBitmap=CropBitmapTransparency(saveBitmap);

			// mkdir creates only the last folder level, directly under the external storage root.
			File foldernew = new File(Environment.getExternalStorageDirectory()+"/Face Swap");

			if (!foldernew.exists()) {
				foldernew.mkdir();
			}

			// The timestamp keeps separate saves from overwriting each other.
			if (checksave)
				fotoname = "Image" + System.currentTimeMillis() + ".jpg";
			else
				fotoname = "Image.jpg";
			filenew1 = new File(foldernew, fotoname);
			boolean saved;
			try (FileOutputStream out = new FileOutputStream(filenew1)) {

				// JPEG keeps no alpha, so the transparent pixels left inside the crop lose their
				// transparency.
				saved = saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

				out.flush();

			} catch (Exception e){
				saved = false;
			}
			if (!saved) return false;

			try{
				// Registers the file with the media store so gallery apps can list it.
				MediaScannerConnection.scanFile(CosplayActivity.this,
						new String[] { filenew1.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {

							public void onScanCompleted(String path, Uri uri) {
								Log.i("ExternalStorage", "Scanned " + path + ":");
								Log.i("ExternalStorage", "-> uri=" + uri);
							}
						});
			}catch (Exception e){

			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			super.onPostExecute(saved);


			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if(!saved){
				Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
				return;
			}
			if(checksave) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						CosplayActivity.this);

				// set title
				builder.create();
				builder.setTitle("Please Provide Your FeedBack");
				builder.setIcon(R.mipmap.ic_launcher);

				builder.setMessage("Thank You for using our application,Please share your experience and feedback with us ,Click on Ok to continue ");

				builder.setCancelable(false);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								ExtraClass.rateApp(getApplicationContext());
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								cancel(true);
								// The share screen reads the saved file path from the "image_path"
								// extra.
								Intent i = new Intent(CosplayActivity.this, ShareActivity.class);
								i.putExtra("image_path", filenew1.toString());
								startActivity(i);
							}
						});

				builder.setNeutralButton("More", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {


						ExtraClass.moreApp(getApplication());
					}

				});

				builder.show();
				Toast.makeText(getApplicationContext(),
						"Image Successfully Save to:" + filenew1.getPath(),
						Toast.LENGTH_SHORT).show();


			}

		}

	}

	/**
	 * Crops to the bounding box of the pixels whose alpha is above zero. In a 10x10 bitmap with
	 * visible pixels only at (2,3) and (5,7), the result covers x 2..5 and y 3..7, a 4x5 bitmap.
	 * Each pixel is read once with getPixel.
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
	{
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1;
		int maxY = -1;
		for(int y = 0; y < sourceBitmap.getHeight(); y++)
		{
			for(int x = 0; x < sourceBitmap.getWidth(); x++)
			{
				// Alpha is the top byte of the ARGB int.
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if(alpha > 0)   // pixel is not 100% transparent
				{
					if(x < minX)
						minX = x;
					if(x > maxX)
						maxX = x;
					if(y < minY)
						minY = y;
					if(y > maxY)
						maxY = y;
				}
			}
		}
		// The min values start at the full size and the max values at -1, so if no pixel is
		// visible, max stays below min.
		if((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	}

}
