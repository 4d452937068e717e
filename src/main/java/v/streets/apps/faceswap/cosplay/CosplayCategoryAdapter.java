/*
 * Shows the Category array as a RecyclerView of square tiles, each with its catRes thumbnail
 * loaded by Glide and a "#"-prefixed name, and passes the tapped Category to ICallBack.onComplete.
 * The tile side is half the display width, fixed at construction and applied in each ViewHolder
 * constructor. The Category travels to the click path on the frame's view tag.
 */
package v.streets.apps.faceswap.cosplay;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import v.streets.apps.faceswap.R;

public class CosplayCategoryAdapter extends RecyclerView.Adapter<CosplayCategoryAdapter.ViewHolder> {

    private Activity context;
    public Category[] categories;
    private ICallBack iCallBack;
    /**
     * Private and never changed here, so every tile is center-cropped with no padding.
     */
    private boolean isCenterCrop = true;
    private int size;

    public CosplayCategoryAdapter(Activity context, Category[] categories, ICallBack iCallBack) {
        this.context = context;
        this.iCallBack = iCallBack;
        this.categories = categories;
        // Half the screen width in pixels with integer division, so 1080 gives 540 and 1081 also
        // gives 540, letting two tiles span the width.
        size = AppUtilityMethods.getInstance().getDisplayMatrics(context).widthPixels / 2;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cosplay_category, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isCenterCrop) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setPadding(0, 0, 0, 0);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imageView.setPadding(10, 10, 10, 10);
        }

        Category category = categories[position];
        Glide.with(context).load(category.catRes).into(holder.imageView);
        // A category named Hero shows as #Hero.
        holder.textView.setText("#" + category.catName);
        // The Category rides on the tag so onClick can hand it on without a position.
        holder.frame.setTag(category);
        // A new listener on each bind replaces the one a recycled frame carried.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CosplayCategoryAdapter.this.onClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.length;
    }

    protected void onClick(View view) {
        iCallBack.onComplete(view.getTag());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View frame;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            imageView = itemView.findViewById(R.id.image_view_image_select);
            // row_cosplay_category must have views with ids frame, image_view_image_select and
            // txt; without frame the next line fails.
            textView = itemView.findViewById(R.id.txt);

            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;
        }
    }
}
