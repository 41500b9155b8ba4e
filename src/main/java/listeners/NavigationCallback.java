package listeners;

import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.ResultActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Handed to the result screen's ad step; once that step is over the bottom navigation is shown
 * and takes taps.
 */
public final class NavigationCallback implements Runnable {
    public final ResultActivity activity;
    public final BottomNavigationView navView;

    public NavigationCallback(ResultActivity activity, BottomNavigationView navView) {
        this.activity = activity;
        this.navView = navView;
    }

    @Override
    public final void run() {
        navView.setVisibility(View.VISIBLE);
        navView.setEnabled(true);
    }
}
