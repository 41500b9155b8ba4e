package app.compress;

import android.widget.RadioGroup;

import com.dorneza.photo.compressor.reduce.size.Activities.ConvertActivity;
import com.dorneza.photo.compressor.reduce.size.R;

/**
 * Keeps ConvertActivity.targetFormat in step with the checked button of rgTargetFormat. The words
 * are the ones CompressionActivity reads from the "format" extra: "png", "jpeg" or "webp".
 */
public final class FormatCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ConvertActivity activity;

    public FormatCheckListener(ConvertActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.rbFormatPng) {
            activity.targetFormat = "png";
        } else if (checkedId == R.id.rbFormatJpeg) {
            activity.targetFormat = "jpeg";
        } else if (checkedId == R.id.rbFormatWebp) {
            activity.targetFormat = "webp";
        }
    }
}
