package app.compress;

import android.content.Intent;
import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.ConvertActivity;

/**
 * The convert button: starts CompressionActivity in convert mode with the chosen format and the
 * quality of the chosen mode, then closes ConvertActivity.
 */
public final class ConvertClickListener implements View.OnClickListener {
    public final ConvertActivity activity;

    public ConvertClickListener(ConvertActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Quality 0 makes CompressionActivity only change the format. 50, 80 and 75 are the
        // qualities of compress options 1, 2 and 3, which it maps back onto those options.
        int quality;
        switch (activity.compressionMode) {
            case "small":
                quality = 50;
                break;
            case "medium":
                quality = 80;
                break;
            case "large":
                quality = 75;
                break;
            default:
                quality = 0;
                break;
        }

        Intent intent = new Intent(activity, CompressionActivity.class);
        intent.putExtra("coming_from", "convert");
        intent.putExtra("format", activity.targetFormat);
        intent.putExtra("quality", quality);
        activity.startActivity(intent);
        // Like the compress options screen, this screen leaves the back stack once the work starts.
        activity.finish();
    }
}
