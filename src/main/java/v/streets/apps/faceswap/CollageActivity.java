/*
 * Runs a two-photo collage editor: on start it asks an external picker for several images, accepts
 * exactly two, decodes them into the shared ExtraClass.images_bitmap list, and fills
 * ExtraClass.collageInfos with eight layouts of two cells each before wiring the editing panels.
 * Border color and the tapped layout are kept in static fields, the background color is applied
 * straight to the drawing FrameLayout, and a layout tap replaces the CollageView with a new one.
 * Tapping check snapshots the drawing view on the UI thread, trims transparent margins and writes
 * a JPEG in the background, then scans it into the media store and offers rating, more apps or
 * sharing. The panel views are looked up only after a successful pick, so the editing handlers
 * depend on that order.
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
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

public class CollageActivity extends Activity implements View.OnClickListener {
    TwoWayView twList;
    ImageView back,check;
    CollageAdapter adapter;
    FrameLayout drawingView,twLayout;
    /**
     * Used as a 0/1 flag: set to 1 once the border slider reports a color, with that ARGB color
     * kept in selected_border_color; this class never resets it, and being static it is shared by
     * every instance.
     */
    public static int is_border_color_selected=0,selected_border_color;
    LinearLayout bgLayout,layout1,layout2,style,effect,bg,effectLayout,radiusLayout,widthLayout,borderLayout;
    ColorSeekBar colorSeekBar, colorSeekBar1;

    CollageView collageView;
    /**
     * Index of the layout last tapped in the strip; stays 0 until the first tap and is written
     * before the replacement CollageView is created.
     */
    public static int selected_shape_position=0;
    /**
     * Static handle to the most recently written JPEG; the feedback dialog's Cancel button passes
     * its path to ShareActivity.
     */
    public static File filenew1;
    private Bitmap saveBitmap;
    private AdView mAdView;
    /**
     * checksave picks a timestamped file name and enables the feedback dialog; it is false until
     * the check button is tapped.
     */
    ProgressDialog dialog;boolean checksave=false;
    String fotoname;
    FrameLayout saveLayout;
    /**
     * Builds the fixed layout table: s_no, canvas_width and canvas_height hold one entry per
     * layout (eight), while shape, is_shape_rect, rectDetail, canvas_left and canvas_top hold one
     * entry per cell (sixteen). Only the two cells whose shape is the word RECTANGLE, flagged true
     * in is_shape_rect, get a nonzero RectDetail; polygon cells are strings of space-separated x,y
     * pairs and carry 0.0,0.0.
     */
    public Shapes two_collage_data() {
        RectDetail rect_s0=new RectDetail(281.234,281.234);
        RectDetail rect_s1=new RectDetail(0.0 ,0.0);
        RectDetail rect_s2=new RectDetail(0.0 ,0.0);
        RectDetail rect_s3=new RectDetail(0.0 ,0.0);
        RectDetail rect_s4=new RectDetail(0.0 ,0.0);
        RectDetail rect_s5=new RectDetail(0.0 ,0.0);
        RectDetail rect_s6=new RectDetail(0.0 ,0.0);
        RectDetail rect_s7=new RectDetail(0.0 ,0.0);
        RectDetail rect_s8=new RectDetail(0.0 ,0.0);
        RectDetail rect_s9=new RectDetail(0.0 ,0.0);
        RectDetail rect_s10=new RectDetail(0.0 ,0.0);
        RectDetail rect_s11=new RectDetail(0.0 ,0.0);
        RectDetail rect_s12=new RectDetail(0.0 ,0.0);
        RectDetail rect_s13=new RectDetail(0.0 ,0.0);
        RectDetail rect_s14=new RectDetail(0.0 ,0.0);
        RectDetail rect_s15=new RectDetail(386.367,263.882 );
        RectDetail[] rectDetail=new RectDetail[]{rect_s0,rect_s1,rect_s2,rect_s3,rect_s4,rect_s5,rect_s6,rect_s7
                ,rect_s8,rect_s9,rect_s10,rect_s11,rect_s12,rect_s13,rect_s14,rect_s15};
        String shape[]={"RECTANGLE","10.6667,304.567 304.657,304.567 304.657,10.6667 562.648,10.6667 562.648,561.148 10.6667,561.148 10.6667,304.567","321.209,42.9693 32.6262,42.9693 32.6262,563.212 321.209,563.212 244.149,468.623 321.209,377.817 243.102,290.66 321.209,211.339 243.102,129.034 321.209,42.9693","342.964,42.0233 568.986,42.0233 568.986,562.266 342.255,562.266 266.111,468.623 342.964,376.871 263.273,289.848 342.964,210.393 263.273,129.046 342.964,42.0233","11.7707,276.694 11.7707,11.218 588.677,11.218 588.677,276.694 588.677,276.694 468.72,363.275 298.5,276.694 128.279,190.11 11.7707,276.694 11.7707,276.694","586.847,318.969 586.847,575.125 12.0786,575.125 12.0786,318.969 12.0786,318.969 131.591,235.425 301.18,318.969 470.769,402.513 586.847,318.969 586.847,318.969","20.5136,24.0128 576.986,24.0128 576.986,279.567 436.356,211.52 214.069,309.81 20.5136,226.641 20.5136,24.0128","20.5136,252.348 212.557,335.516 436.356,237.226 576.986,302.158 576.986,578.973 20.5136,578.973 20.5136,252.348","35.1927,26.0128 576.986,567.806 576.986,26.0128 35.1927,26.0128","24.9087,41.1469 556.361,576.985 24.9087,576.219 24.9087,41.1469","19.4655,25.0128 173.996,25.0128 296.711,304.187 158.088,581.018 19.4655,581.018 19.4655,25.0128","196.721,25.0128 319.436,302.258 181.571,581.018 576.986,581.018 576.986,25.0128 196.721,25.0128","376.59,10.0959 376.59,112.091 192.599,112.091 192.599,268.083 376.59,268.083 376.59,424.075 534.582,424.075 534.582,578.068 296.594,578.068 296.594,744.059 746.571,744.059 746.571,10.0959 376.59,10.0959","10.608,10.0959 344.591,10.0959 344.591,80.092 164.6,80.092 164.6,302.081 344.591,302.081 344.591,454.073 500.584,454.073 500.584,540.069 255.596,540.069 255.596,744.059 10.608,744.059 10.608,10.0959","10.6081,289.257 10.6081,565.568 567.08,565.568 567.08,10.6082 412.841,10.6082 412.841,287.332 10.6081,287.332","RECTANGLE"};
        boolean is_shape_rect[]={true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,true};


        Integer s_no[]={0,1,2,3,4,5,6,7};
        // Index k is layout k; every size is 600 except layouts 0 and 6.
        Double canvas_width[]={573.315,600.000,600.000,600.000,600.000,600.000,757.333,600.000};
        Double canvas_height[]={571.815,600.000,600.000,600.000,600.000,600.000,754.667,600.000};
        // One offset per cell in the same order as shape, so after MakeShapeCollageReady groups
        // them, cell j belongs to layout j/2.
        Double canvas_left[]={8.000,8.000,30.5218,261.411,8.82804,9.19324,17.8469,8.000,32.5406,22.2461,16.8135,178.919,189.947,7.95601,7.95608,8.96423};
        Double canvas_top[]={8.00002,8.00002,40.865,40.161,8.27535,278.953,234.560,8.00002,23.3607,38.4844,22.3607,22.3607,7.44395,7.44395,7.95613,8.96424};

        return new Shapes(s_no,canvas_width,canvas_height,canvas_left,canvas_top,shape,is_shape_rect,rectDetail);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The ad is requested whatever the connectivity; checkInternet only decides whether its
        // view is visible or takes no space at all.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        if (checkInternet()) {
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // If no activity handles the custom multiple-pick action, startActivityForResult throws
        // and only a toast appears, so no collage is ever built.
        try {
            Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
            startActivityForResult(i, 200);
        } catch (Exception e) {
            Toast.makeText(this, "Exception" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        back=findViewById(R.id.back);
        check=findViewById(R.id.check);
        back.setOnClickListener(this);
        check.setOnClickListener(this);
        // One dialog is created here and reused by every save task.
        dialog = new ProgressDialog(this,ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        saveLayout=findViewById(R.id.saveLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200 && resultCode == RESULT_OK) {
            String[] all_path = data.getStringArrayExtra("all_path");

            ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();

            for (String string : all_path) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;
                dataT.add(item);
            }
            if (dataT.size()<2)
            {
                Toast.makeText(this,"Choose Minimum 2 Image ",Toast.LENGTH_SHORT).show();
                Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
                startActivityForResult(i, 200);
                return;
            }
            else if (dataT.size()>=3){
                Toast.makeText(this,"Choose Maximum 2 Image ",Toast.LENGTH_SHORT).show();
                Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
                startActivityForResult(i, 200);
                return;
            }

            // Both files are decoded at full size; inserting at indexes 0 and 1 puts them ahead of
            // anything already in the shared list.
            Bitmap bitmap1=BitmapFactory.decodeFile(dataT.get(0).sdcardPath);
            Bitmap bitmap2=BitmapFactory.decodeFile(dataT.get(1).sdcardPath);

            ExtraClass.images_bitmap.add(0,bitmap1);
            ExtraClass.images_bitmap.add(1,bitmap2);

            // Each valid pair appends the layout table to collageInfos, and only then does
            // initView build the strip and the first CollageView.
            MakeShapeCollageReady();
            initView();

        }
    }

    /**
     * Looks up the panels and attaches their click listeners; because this runs only after a valid
     * pick, onClick's style, bg and effect cases can rely on these fields being set.
     */
    private void initView() {
        twLayout=findViewById(R.id.twLayout);
        bgLayout=findViewById(R.id.bgLayout);
        layout1=findViewById(R.id.layout1);
        layout2=findViewById(R.id.layout2);
        effectLayout=findViewById(R.id.effectLayout);
        widthLayout=findViewById(R.id.widthLayout);
        radiusLayout=findViewById(R.id.radiusLayout);
        borderLayout=findViewById(R.id.borderLayout);
        style=findViewById(R.id.style);
        effect=findViewById(R.id.effect);
        bg=findViewById(R.id.bg);
        style.setOnClickListener(this);
        effect.setOnClickListener(this);
        bg.setOnClickListener(this);
        colorSeekBar = findViewById(R.id.colorSlider);
        // Both sliders use positions 0 to 100 and start at 10.
        colorSeekBar.setMaxPosition(100);
        colorSeekBar.setColorBarPosition(10);
        colorSeekBar.setBarHeight(5f);
        colorSeekBar.setThumbHeight(30f);
        colorSeekBar1 = findViewById(R.id.colorSlider1);
        colorSeekBar1.setMaxPosition(100);
        colorSeekBar1.setColorBarPosition(10);
        colorSeekBar1.setBarHeight(5f);
        colorSeekBar1.setThumbHeight(30f);
        // Only the border slider gets its listener here; the background slider's listener is
        // attached when bg is tapped.
        openSeekBar();

        twList= findViewById(R.id.twlist);
        adapter=new CollageAdapter(this,ExtraClass.collageList);
        twList.setAdapter(adapter);

        drawingView=findViewById(R.id.drawingView);
        collageView=new CollageView(this,this);
        drawingView.addView(collageView);

        twList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new position is stored before the old CollageView is removed and a new one
                // is added, so a layout change rebuilds the view rather than updating it.
                selected_shape_position=position;
                drawingView.removeView(collageView);
                collageView=new CollageView(CollageActivity.this,CollageActivity.this);
                drawingView.addView(collageView);

            }
        });
    }

    /**
     * Each color change stores the color and raises the flag in the statics, then hands the color
     * to CollageView's static change_stroke_color, which needs no reference to the current view.
     */
    private void openSeekBar() {
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                selected_border_color=color;
                is_border_color_selected=1;
                CollageView.change_stroke_color(color);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // style, bg and effect each show one of the three panels and hide the other two.
        switch (v.getId())
        {
            case R.id.style:
                twLayout.setVisibility(View.VISIBLE);
                effectLayout.setVisibility(View.GONE);
                bgLayout.setVisibility(View.GONE);
                break;
            case R.id.bg:
                bgLayout.setVisibility(View.VISIBLE);
                twLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                // The listener is set again on every bg tap; before the first tap, moving this
                // slider does not recolor the drawing view.
                colorSeekBar1.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
                    @Override
                    public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                        drawingView.setBackgroundColor(color);

                    }
                });
                break;
            case R.id.effect:
                effectLayout.setVisibility(View.VISIBLE);
                bgLayout.setVisibility(View.GONE);
                twLayout.setVisibility(View.GONE);
                break;
            case R.id.back:
                // MainActivity is started on top of this one; this activity is not finished here.
                Intent intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
            // A tap here is the only place checksave becomes true, giving timestamped file names.
            // Before a pick has built the collage there is nothing to save.
            case R.id.check:
                if (drawingView == null) break;
                checksave=true;
                asynsaving aSyncTask = new asynsaving();
                aSyncTask.execute();
                break;
        }
    }

    /**
     * Splits a save in two: onPreExecute captures the drawing view on the UI thread, since it
     * reads the view's drawing cache, while doInBackground crops and writes the file; the Boolean
     * it returns reaches onPostExecute.
     */
    private class asynsaving extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (checksave) {
                dialog.setMessage("Saving...");
            }
            dialog.show();
            // Pointing saveLayout at the drawing view means the snapshot includes the collage and
            // whatever background color was applied to it.
            saveLayout=drawingView;

            dialog.setCancelable(false);
            // The drawing cache is enabled only around the capture.
            saveLayout.setDrawingCacheEnabled(true);
            saveBitmap = Bitmap.createBitmap(saveLayout.getDrawingCache());
            saveLayout.setDrawingCacheEnabled(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // For a snapshot with no visible pixel the crop returns null; compress then throws
            // inside the try below, so the task reports false.
            saveBitmap=CropBitmapTransparency(saveBitmap);
            // The folder sits at the external storage root, and mkdir creates only that one level;
            // if it cannot be made, opening the stream throws and the save reports false.
            File newDir = new File(Environment.getExternalStorageDirectory() + "/Face Swap");
            if (!newDir.exists()) {
                newDir.mkdir();
            }
            // A name of Image plus the current milliseconds plus .jpg keeps every save, whereas
            // the fixed Image.jpg would be overwritten on each save.
            if (checksave) {
                fotoname = "Image" + System.currentTimeMillis() + ".jpg";
            } else {
                fotoname = "Image" + ".jpg";
            }

            filenew1 = new File(newDir, fotoname);

            // A file that was not written is neither scanned nor offered for sharing.
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(filenew1)) {
                // Written at JPEG quality 100; a false return from compress or any exception while
                // opening or writing gives saved = false.
                saved = saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();

            } catch (Exception ignored) {
                saved = false;
            }
            if (!saved) return false;
            try {

                // Registers the new file with the media store; the callback only logs the path and
                // URI, and a failure here is swallowed without changing the result.
                MediaScannerConnection.scanFile(CollageActivity.this, new String[]{filenew1.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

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
            // The feedback dialog appears only for check-button saves: Ok rates the app, More
            // lists other apps, and only Cancel opens ShareActivity with the saved path.
            if (checksave) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CollageActivity.this);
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
                        cancel(true);
                        Intent i = new Intent(CollageActivity.this,ShareActivity.class);
                        i.putExtra("image_path",filenew1.toString());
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
                Toast.makeText(getApplicationContext(), "Image Successfully Save to:" + filenew1.getPath(), Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Finds the bounding box of pixels with nonzero alpha by reading every pixel with getPixel, so
     * the cost grows with width times height. The minimums start past the far edges and the
     * maximums at -1, so the first visible pixel sets all four; if none is found, the maximums
     * stay below the minimums and null is returned. Example: in a 10x10 bitmap whose only visible
     * pixels are (2,3) and (5,7), the result is the 4x5 region starting at (2,3).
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
                // Shifting the ARGB int right 24 bits and masking with 255 yields alpha in 0..255.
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
    /**
     * Cuts the flat cell arrays into one ShapeInfo array per layout and appends a CollageInfo for
     * each to ExtraClass.collageInfos; each call appends another full set.
     */
    private void MakeShapeCollageReady() {
        Shapes shape=two_collage_data();
        Integer s_no[]=shape.getS_no();
        Double canvas_width[]=shape.getCanvas_width();
        Double canvas_height[]=shape.getCanvas_height();
        Double canvas_left[]=shape.getCanvas_left();
        Double canvas_top[]=shape.getCanvas_top();
        String[] point=shape.getPoints();
        boolean[] is_shape_rect=shape.getIs_shape_rect();
        RectDetail[] rectDetail=shape.getRectDetail();

        // number of shapes in each collage layout
        int collage_type=point.length/s_no.length;
        ArrayList<ShapeInfo[]> shapeInfos_array=new ArrayList<>();

        // With 16 cells and 8 layouts collage_type is 2, so layout 0 takes cells 0 and 1, layout 1
        // cells 2 and 3, up to layout 7 with cells 14 and 15; integer division drops any cells
        // left over.
        int starting=0,ending=collage_type;

        for (int i=0;i<s_no.length;i++)
        {
            ArrayList<ShapeInfo> si=new ArrayList<>();
            for (int j=starting;j<ending;j++)
            {
                si.add(new ShapeInfo(canvas_left[j],canvas_top[j],point[j],is_shape_rect[j],rectDetail[j]));
            }
            ShapeInfo si_[]= new ShapeInfo[si.size()];
            si_=si.toArray(si_);
            shapeInfos_array.add(si_);

            if (si.size()==collage_type)
            {
                starting=starting+collage_type;
                ending=ending+collage_type;
            }
        }

        for (int k=0;k<shapeInfos_array.size();k++)
        {
            // Layout k pairs s_no[k] and its canvas size with the k-th group of cells.
            ExtraClass.collageInfos.add(new CollageInfo(s_no[k],canvas_width[k],canvas_height[k],shapeInfos_array.get(k)));
        }
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network reports CONNECTED; a type the
     * device lacks yields null and counts as offline, and no other transports are checked.
     */
    public boolean checkInternet() {
        ConnectivityManager connec =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        }
        else {
            return false;
        }
    }

}
