/*
 * Supplies the views for a list or grid widget of a fixed six cells, each an ImageView half the
 * parent's height, filled by Glide from the matching entry of MainActivity.selectedImages when one
 * exists. The activity field is set from outside and must be non-null before getView runs, since
 * it is both the view context and the Glide owner.
 */
package app.gallery2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorneza.photo.compressor.reduce.size.Activities.CompressOptionsActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;
import com.bumptech.glide.Glide;

public final class CompressOptionsAdapter extends BaseAdapter {
    public CompressOptionsActivity activity;

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final int getCount() {
        return 6;
    }

    @Override
    public final long getItemId(int i) {
        return 0L;
    }

    @Override
    // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        CompressOptionsActivity activity = this.activity;
        ImageView image = new ImageView(activity);
        try {
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, parent.getHeight() / 2));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(5, 5, 5, 5);
            // Cells past the end of selectedImages stay empty, so with two selected images cells 2
            // to 5 are blank.
            if (position < MainActivity.selectedImages.size()) {
                Glide.with(activity)
                        .load(MainActivity.selectedImages.get(position).source).fitCenter()
                        .into(image);
                return image;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }
}
