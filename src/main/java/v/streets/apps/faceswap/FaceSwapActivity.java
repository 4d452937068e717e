/*
 * Shows an image passed by file path, finds faces in it on a background thread, and hands them to
 * a FaceView for swapping. Each detected face becomes a FacePoint, kept only if its outline
 * landmarks were all found. When detection ends, the UI thread asks the user to leave if fewer
 * than two faces remain; otherwise it passes the image and faces to the view. The swap buttons
 * switch the view's swap type. The check button snapshots saveLayout, trims transparent borders
 * and writes a JPEG in an AsyncTask, then offers rating, sharing or more apps.
 */
package v.streets.apps.faceswap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class FaceSwapActivity extends Activity implements View.OnClickListener {
    /**
     * Static so the saved file can be read from dialog listeners after the task finishes; each
     * save sets it.
     */
    public static File filenew1;
    ImageView swapBoth,swapLeft,swapRight,back,check;
    FaceView faceView;
    ProgressDialog dialog;
    FrameLayout saveLayout;
    String fotoname;
    private Bitmap bitmap;
    /**
     * Filled by the detection thread and read by drawMask, which is posted only after the filling
     * loop ends.
     */
    private ArrayList<FacePoint> facePoints;
    private Detector<Face> safeDetector;
    private AdView mAdView;
    /**
     * Set true before every save from the check button. It picks the timestamped file name, the
     * progress message and the feedback dialog.
     */
    boolean checksave=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_swap);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // The ad is loaded even offline; only its visibility follows connectivity.
        if (checkInternet()) {
            mAdView.setVisibility(View.VISIBLE);
        } else
            mAdView.setVisibility(View.GONE);



        // Tracking is off because the image is analysed once, and all landmarks are requested
        // because FacePoint's outline needs them.
        safeDetector = new SafeFaceDetector(new FaceDetector.Builder(this)
                .setTrackingEnabled(false)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .build());
        facePoints = new ArrayList<>();
        // The image to edit arrives as a file path in the "path" extra.
        String imagePath=getIntent().getStringExtra("path");
        bitmap= BitmapFactory.decodeFile(imagePath);




        swapBoth=findViewById(R.id.swapBoth);
        swapLeft=findViewById(R.id.swapleft);
        swapRight=findViewById(R.id.swapright);
        faceView=findViewById(R.id.faceView);
        back = findViewById(R.id.back);
        check = findViewById(R.id.check);
        back.setOnClickListener(this);
        check.setOnClickListener(this);

        dialog=new ProgressDialog(this,ProgressDialog.THEME_DEVICE_DEFAULT_DARK);

        saveLayout = findViewById(R.id.saveLayout);

        // The view is sized and shown only when the detector is ready; detection still runs below
        // either way.
        if (safeDetector.isOperational()){
            setWidthHeight(faceView,bitmap.getWidth(),bitmap.getHeight());
            faceView.setImageBitmap(bitmap);
            faceView.setSwapType(1);
        }

        // Detection runs off the UI thread because detect blocks until all faces are found.
        new Thread(detectFaces).start();

        swapBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three buttons select swap types 1, 2 and 3; 1 is also the value set in
                // onCreate.
                faceView.setSwapType(1);
            }
        });
        swapLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceView.setSwapType(2);
            }
        });
        swapRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceView.setSwapType(3);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Frees the detector's native resources.
        safeDetector.release();
        super.onDestroy();
    }

    private Runnable detectFaces=new Runnable() {
        @Override
        public void run() {
            SparseArray<Face> faces = safeDetector.detect(new Frame.Builder().setBitmap(bitmap).build());
            // A null result leaves facePoints empty, which ends in the two-face alert.
            if (faces != null) {
                for (int i=0;i<faces.size();i++){
                    FacePoint points=new FacePoint(faces.valueAt(i),bitmap);
                    // Faces missing any outline point are dropped here.
                    if (points.findAllPoints){
                        // Builds the cut-out at scale 1 now, on this thread, so croppedFace is
                        // cached before the view uses it.
                        points.getCroppedFace();
                        facePoints.add(points);
                    }
                }
            }
            // View and dialog work must happen on the UI thread, hence the post.
            runOnUiThread(drawMask);
        }
    };

    private Runnable drawMask = new Runnable() {
        @Override
        public void run() {
            if (facePoints!=null){
                // With zero or one usable face there is nothing to swap; the dialog cannot be
                // dismissed, and its only button closes the activity.
                if (facePoints.size()<2){
                    AlertDialog.Builder builder=new AlertDialog.Builder(FaceSwapActivity.this);
                    builder.setMessage("at_least_two_faces");
                    builder.setCancelable(false);
                    builder.setPositiveButton("sure", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.create().show();

                }else {
                    faceView.setContent(bitmap,facePoints,2);
                }
            }
        }
    };

    /**
     * Waits for the first layout pass so the view has its real size, then sets its layout params
     * to the image's aspect ratio using getWidthHeight. The listener removes itself so it runs
     * once. removeOnGlobalLayoutListener exists only from Jelly Bean on, so older versions use the
     * earlier method name.
     */
    private void setWidthHeight(final View view,final int imgWidth, final int imgHeight){
        if (view!=null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        Point pointView=new Point(view.getWidth(),view.getHeight());
                        Point pointBitmap=new Point(imgWidth,imgHeight);
                        Point size=getWidthHeight(pointBitmap,pointView);
                        ViewGroup.LayoutParams params=view.getLayoutParams();
                        params.width=size.x;
                        params.height=size.y;
                        view.setLayoutParams(params);
                    }
                });
            }
        }
    }

    /**
     * Fits pointBitmap's aspect ratio inside pointView, filling the width first. A 400x300 bitmap
     * in a 1080x1920 view gives 1080x810. In a 1080x600 view the height is capped, giving 800x600.
     * pointBitmap.y must not be zero.
     */
    public Point getWidthHeight(Point pointBitmap, Point pointView){
        float ratio=(float)pointBitmap.x/pointBitmap.y;
        float height=pointView.x/ratio;
        float width=pointView.x;
        if (height>pointView.y){
            height=pointView.y;
            width=height*ratio;
        }
        return new Point((int)width,(int)height);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.back:
            {
                // Opens MainActivity without finishing this one, so this screen stays on the back
                // stack.
                Intent intent = new Intent(FaceSwapActivity.this, MainActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.check: {
                checksave=true;
                new asynsaving().execute();
            }
            break;
        }
    }

    /**
     * True when either the mobile or the Wi-Fi network reports CONNECTED; a null NetworkInfo
     * counts as not connected.
     */
    public boolean checkInternet() {
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The ad is requested either way and only hidden when neither network is connected.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            // if connected with internet
            return true;
        }
        // not connected to the internet
        return false;
    }







    /**
     * Finds the bounding box of every pixel with nonzero alpha and returns that region as a new
     * bitmap, or null when none exists. The starting values keep max below min until an opaque
     * pixel is seen. Opaque pixels only at (3,5) and (10,7) give a crop starting at (3,5) that is
     * 8 wide and 3 high. Each pixel is read with getPixel, so the cost grows with width times
     * height.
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
        if((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }





    private Bitmap saveBitmap;
    /**
     * onPreExecute runs on the UI thread and grabs the view snapshot; doInBackground trims it and
     * writes the file; onPostExecute reports back on the UI thread.
     */
    private class asynsaving extends AsyncTask<Void, Void, Boolean> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (checksave)
            {
                dialog.setMessage("Saving...");
            }

            dialog.show();
            dialog.setCancelable(false);
            // The drawing cache must be captured on the UI thread, and the bitmap is taken before
            // the cache is disabled again.
            saveLayout.setDrawingCacheEnabled(true);
            saveBitmap = Bitmap.createBitmap(saveLayout.getDrawingCache());
            saveLayout.setDrawingCacheEnabled(false);




        }


        @Override
        protected Boolean doInBackground(Void... params) {
             // A fully transparent snapshot becomes null here; compress then throws inside the try
             // below, and the save reports failure.
             saveBitmap = CropBitmapTransparency(saveBitmap);
            // Files go to a "Face Swap" folder at the root of external storage; mkdir creates only
            // that one level.
            File direct = new File(Environment.getExternalStorageDirectory() + "/Face Swap");

            if (!direct.exists()) {
                direct.mkdir();
            }

            // Timestamped names keep each save separate, while the fixed name would be replaced on
            // every save.
            if (checksave)
            fotoname = "Image" + System.currentTimeMillis() + ".jpg";
            else
                fotoname="Image.jpg";

             filenew1 = new File(direct, fotoname);
            // A file that was not written is neither scanned nor offered for sharing.
            boolean saved;
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream out = new FileOutputStream(filenew1)) {
                saved = saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();

            } catch (Exception e) {
                saved = false;
            }
            if (!saved) return false;
            // Scanning makes the file visible to media apps. A failure here is ignored because the
            // file is already written.
            try {
                MediaScannerConnection.scanFile(FaceSwapActivity.this, new String[]{filenew1.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
            } catch (Exception e) {

            }






            return true;
        }


        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!saved) {
                Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // The feedback dialog offers three exits. Ok calls ExtraClass.rateApp. Cancel cancels
            // this task and opens ShareActivity with the saved path in the "image_path" extra.
            // More calls ExtraClass.moreApp.
            if (checksave){

                AlertDialog.Builder builder = new AlertDialog.Builder(FaceSwapActivity.this);
                builder.create();
                builder.setTitle("Please Provide Your FeedBack");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("Thank You for using our application,Please share your experience and feedback with us ,Click on Ok to continue ");
                builder.setCancelable(false);


                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ExtraClass.rateApp(getApplicationContext());
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        asynsaving.this.cancel(true);
                        Intent i = new Intent(FaceSwapActivity.this,ShareActivity.class);
                        i.putExtra("image_path", filenew1.toString());
                        startActivity(i);
                    }
                });
                builder.setNeutralButton("More", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ExtraClass.moreApp(getApplication());
                    }
                });



                builder.show();




                // This toast appears together with the dialog and shows the full saved path.
                Toast.makeText(getApplicationContext(), "Image Successfully Save to:"+filenew1.getPath(), Toast.LENGTH_SHORT).show();
            }






        }
    }
}
