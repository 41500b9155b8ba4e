package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.dorneza.photo.compressor.reduce.size.Activities.AdvanceActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;
import com.dorneza.photo.compressor.reduce.size.R;

import home.HomeCards;

/**
 * kind selects the cast applied to target: 2 is the home screen's advanced card (a MainActivity),
 * 1 is AdvanceActivity's continue button.
 */
public final class AdvanceClickListener implements View.OnClickListener {
    /**
     * The format RadioButtons in rgFormat order, and the divider of each scale spinner position
     * (Original, 50%, 25%, 16.7%, 12.5%).
     */
    private static final String[] FORMATS = {"original", "png", "jpeg", "webp"};
    private static final int[] DIVIDERS = {1, 2, 4, 6, 8};

    public final Object target;
    public final int kind;

    public AdvanceClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                AdvanceActivity activity = (AdvanceActivity) target;
                RadioGroup formatGroup = activity.findViewById(R.id.rgFormat);
                // With nothing checked the index is -1, and the original format is kept.
                int formatIndex = formatGroup.indexOfChild(formatGroup.findViewById(formatGroup.getCheckedRadioButtonId()));
                Intent intent = new Intent(activity, CompressionActivity.class);
                intent.putExtra("coming_from", "advance");
                intent.putExtra("format", formatIndex < 0 ? FORMATS[0] : FORMATS[formatIndex]);
                // The original size mode keeps the images whole; the scale mode divides by the spinner's size.
                intent.putExtra("divider", activity.sizeMode.equals("original") ? 1 : DIVIDERS[activity.scaleSpinner.getSelectedItemPosition()]);
                intent.putExtra("quality", activity.quality);
                activity.startActivity(intent);
                break;
            }
            case 2:
                HomeCards.pickImagesFor((MainActivity) target, "advance");
                break;
        }
    }
}
