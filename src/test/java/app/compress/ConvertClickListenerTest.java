/*
 * Robolectric test that drives the convert screen through four format and mode pairs and records
 * what each continue click sends on. The shared selection is filled once. Each pair gets a fresh
 * activity, so no earlier click carries over.
 */
package app.compress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorneza.photo.compressor.reduce.size.Activities.ConvertActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;
import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.TestDevice;

import model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The convert button hands CompressionActivity the checked format and the quality of the checked
 * mode: 0 keeps the quality, 50, 80 and 75 are compress options 1, 2 and 3.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertClickListenerTest {

    @Test
    public void eachModeAndFormatIsSentAsChosen() {
        TestDevice.start();
        // A single empty ImageItem fills the shared selection before any convert screen is built.
        MainActivity.selectedImages.add(new ImageItem());
        int[][] choices = {{R.id.rbFormatWebp, R.id.rbModeDefault}, {R.id.rbFormatPng, R.id.rbModeSmall},
                {R.id.rbFormatJpeg, R.id.rbModeMedium}, {R.id.rbFormatWebp, R.id.rbModeLarge}};
        // All results are joined into one string, so one assertion shows every pair; -1 marks a
        // missing quality extra.
        String sent = "";
        for (int[] choice : choices) {
            ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class).setup().get();
            convert.findViewById(choice[0]).performClick();
            convert.findViewById(choice[1]).performClick();
            convert.findViewById(R.id.btnContinue).performClick();
            // Takes the intent started by this instance's continue click.
            Intent intent = shadowOf(convert).getNextStartedActivity();
            sent += intent.getStringExtra("coming_from") + " " + intent.getStringExtra("format") + " "
                    + intent.getIntExtra("quality", -1) + ", ";
        }
        // Expected order follows the choices array: default, small, medium and large modes.
        assertEquals("convert webp 0, convert png 50, convert jpeg 80, convert webp 75, ", sent);
    }
}
