package listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.dorneza.photo.compressor.reduce.size.Activities.ImagesViewPagerActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.ResultActivity;
import com.dorneza.photo.compressor.reduce.size.R;
import com.google.android.material.navigation.NavigationBarView;

import utils.ActivityHelper;

/**
 * Bottom navigation of the result screen: save asks before copying the results into the save
 * folder, view pages through the results, home asks before clearing the selection and going back.
 */
public final class ResultNavigationListener implements NavigationBarView.OnItemSelectedListener {
    public final ResultActivity activity;

    public ResultNavigationListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save_results) {
            activity.showActionDialog("save");
            return true;
        }
        if (id == R.id.action_view_results) {
            // The ad hook runs before the pager opens.
            ActivityHelper.beforeNavigation(activity);
            activity.startActivity(new Intent(activity, ImagesViewPagerActivity.class));
            return true;
        }
        if (id == R.id.action_go_home) {
            activity.showActionDialog("home");
            return true;
        }
        return false;
    }
}
