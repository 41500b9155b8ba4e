package app.compress;

import android.widget.RadioGroup;

import com.dorneza.photo.compressor.reduce.size.Activities.ConvertActivity;
import com.dorneza.photo.compressor.reduce.size.R;

/**
 * Keeps ConvertActivity.compressionMode in step with the checked button of rgCompressionMode.
 * "default" converts only, keeping the quality; "small", "medium" and "large" are the three
 * compress options. ConvertClickListener turns the mode into the "quality" extra.
 */
public final class QualityCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ConvertActivity activity;

    public QualityCheckListener(ConvertActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.rbModeDefault) {
            activity.compressionMode = "default";
        } else if (checkedId == R.id.rbModeSmall) {
            activity.compressionMode = "small";
        } else if (checkedId == R.id.rbModeMedium) {
            activity.compressionMode = "medium";
        } else if (checkedId == R.id.rbModeLarge) {
            activity.compressionMode = "large";
        }
    }
}
