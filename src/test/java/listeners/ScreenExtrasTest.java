/*
 * Tests the resize and advanced screens under Robolectric by clicking their real buttons and
 * reading the Intent each click starts, so the extras are checked as CompressionActivity receives
 * them. setUp gives both screens one selected 4000x3000 image. The click helper presses a view and
 * takes the next started activity from the screen's shadow. A new resize screen is built for every
 * click because its button finishes it, while one advanced screen is clicked repeatedly with
 * changed choices.
 */
package listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.AdvanceActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.ResizeImageActivity;
import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.TestDevice;

import model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the resize and advanced screens' buttons hand CompressionActivity: the divider of each size
 * position, resize's quality per level and the advanced format per button.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenExtrasTest {

    @Before
    public void setUp() {
        // TestDevice.start replaces MainActivity.selectedImages with an empty list, so after the
        // add below each test begins with exactly one selected image.
        TestDevice.start();
        ImageItem item = new ImageItem();
        item.width = 4000;
        item.height = 3000;
        item.size = 2_000_000;
        MainActivity.selectedImages.add(item);
    }

    @Test
    public void eachSizePositionSendsItsDivider() {
        // Position p must send dividers[p], the table in ResizeClickListener; for example position
        // 3 (16.7%) sends 6. The advanced screen's scale spinner is expected to follow the same
        // table.
        int[] dividers = {1, 2, 4, 6, 8};
        for (int position = 0; position < 5; position++) {
            ResizeImageActivity resize = Robolectric.buildActivity(ResizeImageActivity.class).setup().get();
            resize.sizeSpinner.setSelection(position);
            assertEquals(dividers[position], click(resize, R.id.ll_resize).getIntExtra("divider", 0));

            AdvanceActivity advance = Robolectric.buildActivity(AdvanceActivity.class).setup().get();
            // The scale option is picked first; the visibility check below confirms the scale
            // spinner's row is shown before its selection is set.
            advance.findViewById(R.id.rbSizeScale).performClick();
            assertEquals(View.VISIBLE, advance.findViewById(R.id.llChangeScale).getVisibility());
            advance.scaleSpinner.setSelection(position);
            assertEquals(dividers[position], click(advance, R.id.btnContinue).getIntExtra("divider", 0));
            // the original size mode keeps the images whole whatever the spinner says
            advance.findViewById(R.id.rbSizeOriginal).performClick();
            assertEquals(1, click(advance, R.id.btnContinue).getIntExtra("divider", 0));
        }
    }

    @Test
    public void resizeLevelsAndAdvancedFormatsAreSentAsChosen() {
        int[] levels = {R.id.rbQualityLow, R.id.rbQualityMedium, R.id.rbQualityHigh};
        // Low, medium and high map to 50, 80 and 95 in ResizeClickListener. Joining coming_from
        // and quality into one string checks both in a single assertion and shows both when it
        // fails.
        int[] qualities = {50, 80, 95};
        for (int i = 0; i < levels.length; i++) {
            ResizeImageActivity resize = Robolectric.buildActivity(ResizeImageActivity.class).setup().get();
            resize.findViewById(levels[i]).performClick();
            Intent intent = click(resize, R.id.ll_resize);
            assertEquals("resize " + qualities[i], intent.getStringExtra("coming_from") + " " + intent.getIntExtra("quality", 0));
        }

        AdvanceActivity advance = Robolectric.buildActivity(AdvanceActivity.class).setup().get();
        int[] formats = {R.id.rbFormatOriginal, R.id.rbFormatPng, R.id.rbFormatJpeg, R.id.rbFormatWebp};
        // The sent formats are collected into one string so that a failure shows the whole
        // sequence. Each click on a format button replaces the previous choice on the same screen.
        String sent = "";
        for (int format : formats) {
            advance.findViewById(format).performClick();
            sent += click(advance, R.id.btnContinue).getStringExtra("format") + " ";
        }
        assertEquals("original png jpeg webp ", sent);
    }

    /**
     * getNextStartedActivity removes the Intent it returns from the shadow's queue, so each call
     * sees only what this click started. If the click started nothing, it returns null and the
     * caller's getIntExtra or getStringExtra throws.
     */
    private static Intent click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
