/*
 * Radio group listener that writes the chosen quality name into the resize screen's qualityLevel
 * field, which ResizeClickListener later maps to 50, 80 or 95.
 */
package listeners;

import android.widget.RadioGroup;

import com.dorneza.photo.compressor.reduce.size.Activities.ResizeImageActivity;
import com.dorneza.photo.compressor.reduce.size.R;

/**
 * Keeps ResizeImageActivity.qualityLevel in step with the checked button of rg_quality_level:
 * "low", "medium" or "high".
 */
public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ResizeImageActivity activity;

    public CheckedChangeListener(ResizeImageActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        // Any other id, such as -1 when the group is cleared, leaves qualityLevel as it was.
        if (checkedId == R.id.rbQualityLow) {
            activity.qualityLevel = "low";
        } else if (checkedId == R.id.rbQualityMedium) {
            activity.qualityLevel = "medium";
        } else if (checkedId == R.id.rbQualityHigh) {
            activity.qualityLevel = "high";
        }
    }
}
