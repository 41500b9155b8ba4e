/*
 * Row click handler for FileListAdapter that runs ActivityHelper.beforeNavigation and then opens
 * FullImageActivity for the clicked item.
 */
package app.gallery2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import model.ImageItem;

import utils.ActivityHelper;

import com.dorneza.photo.compressor.reduce.size.Activities.FullImageActivity;

import java.util.ArrayList;

public final class OpenFullImageListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public OpenFullImageListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressLint({"NotifyDataSetChanged"})
    @Override
    public final void onClick(View view) {
        FileListAdapter adapter = this.adapter;
        Activity activity = adapter.activity;
        // ActivityHelper.beforeNavigation runs before the viewer intent is built and started.
        ActivityHelper.beforeNavigation(activity);
        Intent intent = new Intent(activity, FullImageActivity.class);
        ArrayList<ImageItem> arrayList = adapter.files;
        // position is the one captured at bind time; rebinding after each list change keeps it
        // current.
        int position = this.position;
        String image_uri = arrayList.get(position).path;
        // The extra named "image_uri" carries the item's file path, not its contentUri, under the
        // same key that OpenImageListener fills with a result image string.
        intent.putExtra("image_uri", image_uri);
        activity.startActivity(intent);

    }
}
