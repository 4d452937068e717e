/*
 * Reads the saved file's path once from the starting intent and decodes the file for display. The
 * share button reuses the same path to build an ACTION_SEND intent that carries a file Uri.
 */
package v.streets.apps.faceswap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a saved image, whose path arrives in the "image_path" extra, and shares it as a JPEG.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        final String imagePath = getIntent().getStringExtra("image_path");
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                // The chooser lets the user pick the receiving app each time, and its title comes
                // from the share string resource.
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
