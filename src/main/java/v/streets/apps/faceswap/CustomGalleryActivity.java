/*
 * Builds the photo list once in onCreate, by walking external storage recursively in sorted order,
 * and hands it to an inner adapter that reads the same list and the same selection flags. The
 * action of the starting intent fixes the mode. In single-pick mode a tap finishes the activity at
 * once. In multi-pick mode each tap flips the entry's isSeleted flag and keeps the ordered path
 * list in step with it until Done is pressed.
 */
package v.streets.apps.faceswap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo picker: a grid of the .jpg, .jpeg and .png files under external storage. Opened with
 * Action.ACTION_PICK, a tap returns that photo's path as "single_path". Opened with
 * Action.ACTION_MULTIPLE_PICK, taps select and unselect photos and Done returns the selected paths,
 * in the order they were selected, as "all_path".
 */
public class CustomGalleryActivity extends Activity {
    /**
     * findPhotos fills this before the adapter is made, and the grid position indexes straight
     * into it, so the order of this list is the order on screen.
     */
    private final ArrayList<CustomGallery> photos = new ArrayList<>();
    /**
     * Holds paths in the order they were selected, which is what Done returns, whatever their grid
     * order. A path that is unselected is removed, and if it is picked again it goes to the end.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean multiple;
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Any other action, or no action at all, gives single-pick mode.
        multiple = Action.ACTION_MULTIPLE_PICK.equals(getIntent().getAction());
        findPhotos(Environment.getExternalStorageDirectory());

        GridView grid = findViewById(R.id.gridGallery);
        adapter = new GalleryAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomGallery photo = photos.get(position);
                if (!multiple) {
                    setResult(RESULT_OK, new Intent().putExtra("single_path", photo.sdcardPath));
                    finish();
                    return;
                }
                // The flag draws the tick in getView and the list makes up the result. Both are
                // changed together on each tap, so a ticked cell and a returned path match.
                photo.isSeleted = !photo.isSeleted;
                if (photo.isSeleted) {
                    selected.add(photo.sdcardPath);
                } else {
                    selected.remove(photo.sdcardPath);
                }
                // Redraws the grid so the tick on the tapped cell follows the new flag.
                adapter.notifyDataSetChanged();
            }
        });

        View done = findViewById(R.id.btnDone);
        done.setVisibility(multiple ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done with nothing selected still returns RESULT_OK, carrying an empty array.
                setResult(RESULT_OK, new Intent().putExtra("all_path", selected.toArray(new String[0])));
                finish();
            }
        });
    }

    private void findPhotos(File folder) {
        // listFiles returns null for a folder that cannot be read or is not a directory, and that
        // ends this branch of the walk.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path fixes the grid order: in one folder, blue.jpg comes before green.png,
        // which comes before red.png.
        Arrays.sort(files);
        for (File file : files) {
            // Lower-casing the name makes the extension test ignore case, so a file named
            // deep.JPEG is listed.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Subfolders are searched depth-first, so their photos appear at the folder's
                // place in the sorted listing.
                findPhotos(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                CustomGallery photo = new CustomGallery();
                photo.sdcardPath = file.getPath();
                photos.add(photo);
            }
        }
    }

    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its views, so both the thumbnail and the tick are set again
            // below to drop what the old position showed.
            View item = convertView != null ? convertView
                    : LayoutInflater.from(CustomGalleryActivity.this).inflate(R.layout.row_gallery, parent, false);
            CustomGallery photo = photos.get(position);
            // Glide loads the file asynchronously and centre-crops it to fill the thumbnail view.
            Glide.with(CustomGalleryActivity.this).load(new File(photo.sdcardPath)).centerCrop()
                    .into((ImageView) item.findViewById(R.id.imgThumb));
            item.findViewById(R.id.imgSelected).setVisibility(photo.isSeleted ? View.VISIBLE : View.GONE);
            return item;
        }
    }
}
