package app.compress;

import com.dorneza.photo.compressor.reduce.size.Activities.CompressOptionsActivity;

import app.media.ResultStore;

/**
 * Shows the options guide on the first option card, unless it was dismissed before or the screen
 * is already closing by the time this runs.
 */
public final class GuideRunnable implements Runnable {
    public final CompressOptionsActivity activity;

    public GuideRunnable(CompressOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) return;
        if (ResultStore.prefs.getBoolean("OPTIONS_PAGE_GUIDE", true)) {
            activity.startOptionsShowcase(activity.option1Card);
        }
    }
}
