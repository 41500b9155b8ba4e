package app.compress;

import android.widget.SeekBar;

import com.dorneza.photo.compressor.reduce.size.Activities.AdvanceActivity;

/**
 * Copies the quality seek bar's progress into AdvanceActivity.quality.
 */
public final class QualitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AdvanceActivity activity;

    public QualitySeekListener(AdvanceActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        activity.quality = progress;
    }

    // Only the progress matters; touches start and end nothing.
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
