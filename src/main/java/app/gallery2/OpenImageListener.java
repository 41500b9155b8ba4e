/*
 * Thumbnail click handler for ResultImageAdapter that opens FullImageActivity with the clicked
 * list entry under the "image_uri" extra. Unlike OpenFullImageListener it calls no ActivityHelper
 * step before starting the activity.
 */
package app.gallery2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.FullImageActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.ResultActivity;

public final class OpenImageListener implements View.OnClickListener {
    public final ResultImageAdapter adapter;
    public final int position;

    public OpenImageListener(ResultImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public final void onClick(View view) {
        ResultImageAdapter adapter = this.adapter;
        ResultActivity activity = adapter.activity;
        Intent intent = new Intent(activity, FullImageActivity.class);
        // A non-String entry at this position makes the cast throw before the activity starts.
        intent.putExtra("image_uri", (String) adapter.images.get(this.position));
        adapter.activity.startActivity(intent);
    }
}
