package listeners;

import com.dorneza.photo.compressor.reduce.size.Activities.MyCompressedImages;

/**
 * Clears the list for a new load, on the main thread, and shows it so in the grid, when the grid
 * already has an adapter.
 */
public final class ListUpdateRunnable implements Runnable {
    public final MyCompressedImages activity;

    public ListUpdateRunnable(MyCompressedImages activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.images.clear();
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
