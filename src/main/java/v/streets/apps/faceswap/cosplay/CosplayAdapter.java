/*
 * Shows a Cosplay array as a RecyclerView of square cells, loads each item's preRes with Glide,
 * and hands the tapped Cosplay to ICallBack.onComplete. The cell side is computed once in the
 * constructor and read by every ViewHolder. The Cosplay reaches the click path through the frame's
 * view tag rather than through a position.
 */
package v.streets.apps.faceswap.cosplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import v.streets.apps.faceswap.R;

public class CosplayAdapter extends RecyclerView.Adapter<CosplayAdapter.ViewHolder> {

    private Context context;
    public Cosplay[] cosplays;
    private ICallBack iCallBack;
    /**
     * Private and never changed here, so every row takes the FIT_CENTER branch with 10-pixel
     * padding.
     */
    private boolean isCenterCrop = false;

    private int size;

    public CosplayAdapter(Context context, Cosplay[] cosplays, ICallBack iCallBack) {
        this.context = context;
        this.iCallBack = iCallBack;
        this.cosplays = cosplays;
        // 100 dp in pixels; it must be set here because each ViewHolder constructor sizes its
        // frame from it.
        size = AppUtilityMethods.getInstance().dipToPixels(context, 100.0F);

    }


    @Override
    public CosplayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cosplay, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(CosplayAdapter.ViewHolder holder, int position) {
        // Both branches set scale type and padding, since a recycled holder keeps whatever the
        // last bind left on it.
        if (isCenterCrop) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setPadding(0, 0, 0, 0);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imageView.setPadding(10, 10, 10, 10);
        }

        Cosplay cosplay = cosplays[position];
        Glide.with(context).load(cosplay.preRes).into(holder.imageView);
        // The item travels on the view's tag, so the click handler needs no position and onClick
        // hands it on as it is.
        holder.frame.setTag(cosplay);
        // A new listener on each bind replaces the one a recycled frame carried.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CosplayAdapter.this.onClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the public array on every call, so a replaced array is counted here at once.
        return cosplays.length;
    }

    protected void onClick(View view) {
        iCallBack.onComplete(view.getTag());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout frame;

        public ViewHolder(View itemView) {
            super(itemView);
            // row_cosplay must hold a RelativeLayout with id frame, or this assignment throws.
            frame = itemView.findViewById(R.id.frame);
            imageView = itemView.findViewById(R.id.image_view_image_select);

            // Overwrites the inflated width and height so each cell is a size-by-size square in
            // pixels.
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;
        }
    }
}
