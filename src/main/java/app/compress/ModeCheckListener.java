package app.compress;

import android.view.View;
import android.widget.RadioGroup;

import com.dorneza.photo.compressor.reduce.size.Activities.AdvanceActivity;
import com.dorneza.photo.compressor.reduce.size.R;

/**
 * Keeps AdvanceActivity.sizeMode in step with the checked button of rgResizeMode. "original" keeps
 * the images' size and hides the scale block; "scale" shows llChangeScale, whose spinner picks the
 * size.
 */
public final class ModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final AdvanceActivity activity;

    public ModeCheckListener(AdvanceActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        View changeScale = activity.findViewById(R.id.llChangeScale);
        if (checkedId == R.id.rbSizeOriginal) {
            activity.sizeMode = "original";
            changeScale.setVisibility(View.GONE);
        } else if (checkedId == R.id.rbSizeScale) {
            activity.sizeMode = "scale";
            changeScale.setVisibility(View.VISIBLE);
        }
    }
}
