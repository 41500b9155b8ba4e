package listeners;

import com.dorneza.photo.compressor.reduce.size.Activities.MyCompressedImages;

/**
 * Shows the list as it is now (just cleared by a new load) in the grid, when the grid already has
 * an adapter.
 */
public final class ListUpdateRunnable implements Runnable {
    public final MyCompressedImages activity;

    public ListUpdateRunnable(MyCompressedImages activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
