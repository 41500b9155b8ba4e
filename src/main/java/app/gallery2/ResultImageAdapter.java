/*
 * Shows the image strings of a ResultActivity as a RecyclerView of thumbnails. onCreateViewHolder
 * inflates item_result_image and ImageViewHolder keeps its thumbnail view; onBindViewHolder loads
 * the entry with Glide and attaches an OpenImageListener that opens the same entry full screen.
 */
package app.gallery2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.Activities.ResultActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class ResultImageAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose entries are cast to String on bind and on click; replacing it leaves the rows
     * as they are until the adapter is notified.
     */
    public ArrayList images;
    public ResultActivity activity;

    public ResultImageAdapter(ArrayList images, ResultActivity activity) {
        this.images = images;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.images.size();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        Glide.with(this.activity).load((String) this.images.get(position)).fitCenter()
                .into(viewHolder.thumbnail);

        // A new listener per bind ties the click to the row's current position, not the position
        // it had when first created.
        OpenImageListener listener = new OpenImageListener(this, position);
        viewHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_result_image, parent, false);
        return new ImageViewHolder(view);
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.img_thumbnail);
        }
    }
}
