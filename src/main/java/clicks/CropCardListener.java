package clicks;

import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;

import home.HomeCards;

/**
 * Kind 4 is the home screen's crop card; the picker then returns one image, which goes to the
 * crop screen.
 */
public final class CropCardListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public CropCardListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 4) {
            HomeCards.pickImagesFor(activity, "crop");
        }
    }
}
