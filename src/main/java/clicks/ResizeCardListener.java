package clicks;

import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;

import home.HomeCards;

/**
 * Kind 1 is the home screen's resize card.
 */
public final class ResizeCardListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ResizeCardListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            HomeCards.pickImagesFor(activity, "resize");
        }
    }
}
