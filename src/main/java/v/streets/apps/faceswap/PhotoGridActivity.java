/*
 * Shows the categories from DataHelper in a two-column grid, and each tap reaches this screen
 * through the ICallBack. The tapped category goes into a public static field before the photo
 * picker opens, because only the chosen path travels back in the intent. The tapped category has
 * to be stored there before the picker's answer starts CosplayActivity.
 */
package v.streets.apps.faceswap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import v.streets.apps.faceswap.cosplay.Category;
import v.streets.apps.faceswap.cosplay.CosplayCategoryAdapter;
import v.streets.apps.faceswap.cosplay.DataHelper;
import v.streets.apps.faceswap.cosplay.ICallBack;

/**
 * The cosplay categories in two columns. A tap keeps the category for CosplayActivity, asks for a
 * photo and opens CosplayActivity with it.
 */
public class PhotoGridActivity extends Activity {
    private static final int PICK_COSPLAY = 300;
    /**
     * Holds the last tapped category. It is null until the first tap and stays set after this
     * screen is gone.
     */
    public static Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);
        RecyclerView rvCategory = findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new GridLayoutManager(this, 2));
        rvCategory.setAdapter(new CosplayCategoryAdapter(this, DataHelper.categories, new ICallBack() {
            @Override
            public void onComplete(Object res) {
                category = (Category) res;
                // Only the chosen path comes back from the picker; the category is already stored
                // above.
                startActivityForResult(new Intent(Action.ACTION_PICK), PICK_COSPLAY);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the single path on in the "path" extra, and a cancelled pick starts nothing.
        if (requestCode == PICK_COSPLAY && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, CosplayActivity.class);
            intent.putExtra("path", data.getStringExtra("single_path"));
            startActivity(intent);
        }
    }
}
