/*
 * Routes the three start buttons through one click handler. For face swap it passes the picker's
 * single chosen path on to FaceSwapActivity in the "path" extra. The request code ties the
 * picker's answer to the face-swap button, and other codes and cancelled picks start nothing.
 */
package v.streets.apps.faceswap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start screen: Face Swap picks one photo and swaps its faces, Cosplay opens the mask
 * categories, Collage opens the two-photo collage.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    private static final int PICK_FACE_SWAP = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.faceSwap).setOnClickListener(this);
        findViewById(R.id.cosplay).setOnClickListener(this);
        findViewById(R.id.collage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faceSwap:
                // The intent names only an action, so Android resolves it to whichever activity
                // handles Action.ACTION_PICK, and the answer comes back in onActivityResult.
                startActivityForResult(new Intent(Action.ACTION_PICK), PICK_FACE_SWAP);
                break;
            case R.id.cosplay:
                startActivity(new Intent(this, PhotoGridActivity.class));
                break;
            case R.id.collage:
                startActivity(new Intent(this, CollageActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data intent is read only on RESULT_OK, because a cancelled pick can come back with
        // no data intent.
        if (requestCode == PICK_FACE_SWAP && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, FaceSwapActivity.class);
            intent.putExtra("path", data.getStringExtra("single_path"));
            startActivity(intent);
        }
    }
}
