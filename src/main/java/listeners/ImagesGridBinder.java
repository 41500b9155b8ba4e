package listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;

import app.compress.BackgroundTask;
import app.gallery2.FileListAdapter;

import com.dorneza.photo.compressor.reduce.size.Activities.MyCompressedImages;

/**
 * Runs on the main thread once a load of My Compressed Images is over, whether or not the query
 * found anything: lays the list out in a grid of spanCount columns and stops the refresh
 * indicator.
 */
public final class ImagesGridBinder {
    public final MyCompressedImages activity;

    public ImagesGridBinder(MyCompressedImages activity) {
        this.activity = activity;
    }

    public final void execute() {
        // A new layout manager each time, so an orientation change gets its column count.
        activity.recyclerView.setLayoutManager(new GridLayoutManager(activity, activity.spanCount));
        // The adapter is made on the first load; later loads refill the same list it holds.
        if (activity.adapter == null) {
            activity.adapter = new FileListAdapter(activity.images, activity);
            activity.recyclerView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        new Handler(Looper.getMainLooper()).post(new BackgroundTask(activity, 2));
    }
}
