package clicks;

import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;

import home.HomeCards;

/**
 * Kind 1 is the home screen's convert card.
 */
public final class ConvertCardListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ConvertCardListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            HomeCards.pickImagesFor(activity, "convert");
        }
    }
}
