package listeners;

import android.content.Intent;
import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.ResizeImageActivity;

/**
 * The resize button: starts CompressionActivity in resize mode with the divider of the chosen
 * size and the quality of the chosen level, then closes ResizeImageActivity.
 */
public final class ResizeClickListener implements View.OnClickListener {
    public final ResizeImageActivity activity;

    public ResizeClickListener(ResizeImageActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Spinner positions 0..4 are Original, 50%, 25%, 16.7% and 12.5%; CompressionActivity
        // divides both sides by the divider.
        int divider;
        switch (activity.sizeSpinner.getSelectedItemPosition()) {
            case 1:
                divider = 2;
                break;
            case 2:
                divider = 4;
                break;
            case 3:
                divider = 6;
                break;
            case 4:
                divider = 8;
                break;
            default:
                divider = 1;
                break;
        }

        // Low and medium are the qualities the app uses elsewhere: 50 for the small compress
        // option, 80 for the medium one and the default. High keeps nearly all detail at 95.
        int quality;
        switch (activity.qualityLevel) {
            case "low":
                quality = 50;
                break;
            case "high":
                quality = 95;
                break;
            default:
                quality = 80;
                break;
        }

        Intent intent = new Intent(activity, CompressionActivity.class);
        intent.putExtra("coming_from", "resize");
        intent.putExtra("divider", divider);
        intent.putExtra("quality", quality);
        activity.startActivity(intent);
        // Like the compress options screen, this screen leaves the back stack once the work starts.
        activity.finish();
    }
}
