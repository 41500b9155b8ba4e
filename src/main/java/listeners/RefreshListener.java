package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorneza.photo.compressor.reduce.size.Activities.MyCompressedImages;

/**
 * Pull to refresh on My Compressed Images: loads the list again. The indicator stops when the
 * load ends (ImagesGridBinder) or the permission is refused.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MyCompressedImages activity;

    public RefreshListener(MyCompressedImages activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.checkPermissionAndLoad();
    }
}
