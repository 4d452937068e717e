/*
 * Feeds the collage layout strip from the array of drawable resource ids it is given, showing one
 * id per position in an ImageView. getItem returns the resource id itself, and the item id is the
 * position.
 */
package v.streets.apps.faceswap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter of the collage layout strip: one thumbnail drawable per layout.
 */
public class CollageAdapter extends BaseAdapter {
    private final Context context;
    private final int[] thumbnails;

    public CollageAdapter(Context context, int[] thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    @Override
    public int getCount() {
        return thumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView, and any other kind is replaced
        // by a new one. The image resource is set on every call, so a reused view never keeps the
        // thumbnail of its old position.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setImageResource(thumbnails[position]);
        return imageView;
    }
}
