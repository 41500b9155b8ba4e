package listeners;

import android.content.Intent;
import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.ImagesViewPagerActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.ResultActivity;

import utils.ActivityHelper;

/**
 * The result screen's "view files" button: opens the pager over the stored results.
 */
public final class ResultBackListener implements View.OnClickListener {
    public final ResultActivity activity;

    public ResultBackListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The ad hook runs before the pager opens.
        ActivityHelper.beforeNavigation(activity);
        activity.startActivity(new Intent(activity, ImagesViewPagerActivity.class));
    }
}
