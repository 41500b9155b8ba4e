package tips;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;

import app.media.ResultStore;

import tour.GuideListener;

/**
 * Kind 4 is the home screen's first-launch guide: once it is dismissed, it is not shown again.
 */
public final class ShowcaseListener implements GuideListener {
    public final MainActivity activity;
    public final int kind;

    public ShowcaseListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss() {
        if (kind == 4) {
            ResultStore.prefs.edit().putBoolean("HOME_PAGE_GUIDE", false).apply();
        }
    }
}
