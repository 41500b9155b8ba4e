/*
 * Checks the compress path's rules on CompressOptionsActivity and CompressionActivity built by
 * Robolectric. Every test replaces the static MainActivity.selectedImages list first, either with
 * select or through a share intent, so no test sees another's selection. Sizes, output names and
 * formats are checked by calling the activities' methods on instances that were never set up. The
 * dialog, guide and share tests call setup() so views exist, then drive them by clicks and by
 * idling the main looper, reading results from toasts, started intents and ResultStore.prefs.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import static com.dorneza.photo.compressor.reduce.size.Activities.CompressJobsTest.mediaUris;
import static com.dorneza.photo.compressor.reduce.size.Activities.CompressJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.TestDevice;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.media.ResultStore;
import model.ImageItem;
import showcase.GuideBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules under compress, target size and share-in: sizes per option, output names and formats,
 * the target size dialog, the options guide and what a share keeps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompressRulesTest {

    @Before
    public void setUp() {
        TestDevice.start();
    }

    @Test
    public void optionSizesHalveOrQuarterByThe3000PixelRuleAlikeOnBothScreens() {
        // width, height, then small, medium and large as width x height
        int[][] cases = {
                {3000, 1000, 750, 250, 750, 250, 1500, 500},
                {800, 3000, 200, 750, 200, 750, 400, 1500},
                {2999, 2001, 1499, 1000, 1499, 1000, 2999, 2001},
        };
        for (int[] c : cases) {
            // Selection is replaced per case, so each pair of activities only sees this case's
            // image.
            select(item("a.jpg", c[0], c[1], 1000));
            // get() without setup() skips onCreate, so computeDimensions runs alone on the
            // selected image.
            CompressOptionsActivity options = Robolectric.buildActivity(CompressOptionsActivity.class).get();
            options.computeDimensions();
            String shown = options.smallWidth + "x" + options.smallHeight + " " + options.mediumWidth + "x"
                    + options.mediumHeight + " " + options.largeWidth + "x" + options.largeHeight;
            // Built in the same "WxH WxH WxH" shape as shown, so one string comparison covers all
            // three options.
            String made = "";
            for (int option = 1; option <= 3; option++) {
                CompressionActivity compression = Robolectric.buildActivity(CompressionActivity.class).get();
                compression.setComingFrom("compress");
                // Options 1, 2 and 3 line up with small, medium and large in the expected string.
                compression.setOptionId(option);
                compression.computeTargetSize();
                made += (option > 1 ? " " : "") + compression.getTargetWidth() + "x" + compression.getTargetHeight();
            }
            String expected = c[2] + "x" + c[3] + " " + c[4] + "x" + c[5] + " " + c[6] + "x" + c[7];
            assertEquals(expected, shown);
            assertEquals(expected, made);
        }
    }

    @Test
    public void outputNamesAreFreeAndTheFormatFollowsTheName() throws Exception {
        CompressionActivity compression = Robolectric.buildActivity(CompressionActivity.class,
                new Intent().putExtra("coming_from", "compress")).get();
        compression.setComingFrom("compress");
        File temp = compression.getExternalFilesDir("TempImages");
        compression.setCurrentItem(item("photo.jpg", 10, 10, 10));
        // The source sits in Pictures, yet the expected output path is still in TempImages.
        compression.getCurrentItem().path = new File(TestDevice.pictures(), "photo.jpg").getPath();
        assertEquals(new File(temp, "photo.jpg").getPath(), compression.buildOutputPath());
        // another extension still takes the name
        new File(temp, "photo.png").createNewFile();
        assertEquals(new File(temp, "photo_1.jpg").getPath(), compression.buildOutputPath());
        new File(temp, "photo_1.jpg").createNewFile();
        assertEquals(new File(temp, "photo_2.jpg").getPath(), compression.buildOutputPath());

        // The list covers a case-insensitive match (a.JPG), jpeg as JPEG, and an empty name
        // falling back to JPEG. The repeated a.png after the empty name shows the choice is made
        // fresh each call on the same activity.
        String[] names = {"a.png", "a.JPG", "a.webp", "a.jpeg", "", "a.png", "a.jpg"};
        Bitmap.CompressFormat[] formats = {Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG,
                Bitmap.CompressFormat.WEBP, Bitmap.CompressFormat.JPEG, Bitmap.CompressFormat.JPEG,
                Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG};
        for (int i = 0; i < names.length; i++) {
            compression.getCurrentItem().fileName = names[i];
            compression.chooseCompressFormat();
            // The name is the assertion message, so a failure says which name chose the wrong
            // format.
            assertEquals(names[i], formats[i], compression.getCompressFormat());
        }
    }

    @Test
    public void theTargetSizeDialogRefusesNonNumbersAndConvertsUnits() {
        select(item("a.jpg", 4000, 3000, 256 * 1024));
        CompressOptionsActivity options = Robolectric.buildActivity(CompressOptionsActivity.class).setup().get();
        assertEquals("256 KB", text(options, R.id.tvTotalSize));

        for (String refused : new String[]{"", " ", ".", "12a"}) {
            AlertDialog dialog = sizeDialog(options, refused, 0);
            assertEquals(refused, options.getString(R.string.TEXT_ENTER_SIZE), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(options).getNextStartedActivity());
            // Dismissed so at most one size dialog is showing when the next round's click opens
            // another.
            dialog.dismiss();
        }

        sizeDialog(options, "1.5", 1);
        assertEquals(1572864L, shadowOf(options).getNextStartedActivity().getLongExtra("size", 0));
        // A valid entry closes the dialog as it starts the next screen.
        assertFalse(sizeDialog(options, "500", 2).isShowing());
        assertEquals(500L, shadowOf(options).getNextStartedActivity().getLongExtra("size", 0));
    }

    @Test
    public void theOptionsGuideShowsUntilDismissed() {
        select(item("a.jpg", 1200, 800, 1000));
        CompressOptionsActivity options = Robolectric.buildActivity(CompressOptionsActivity.class).setup().get();
        assertNull(overlay(options));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View overlay = overlay(options);
        assertNotNull(overlay);
        overlay.performClick();
        assertNull(overlay(options));
        assertFalse(ResultStore.prefs.getBoolean("OPTIONS_PAGE_GUIDE", true));

        CompressOptionsActivity again = Robolectric.buildActivity(CompressOptionsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(overlay(again));
    }

    @Test
    public void aFreeUserKeepsTheFirstSharedImageAndProviderUrisAreCopied() throws Exception {
        File first = TestDevice.image(TestDevice.pictures(), "first.jpg", 300, 200);
        TestDevice.image(TestDevice.pictures(), "second.jpg", 200, 100);
        Uri[] uris = mediaUris();
        // putParcelableArrayListExtra needs an ArrayList, so the array from mediaUris is copied
        // into one.
        ArrayList<Uri> shared = new ArrayList<>(java.util.Arrays.asList(uris));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
        CompressOptionsActivity options = Robolectric.buildActivity(CompressOptionsActivity.class, intent).setup().get();
        assertEquals(options.getString(R.string.TEXT_CAN_COMPRESS_ONE_AT_A_TIME), ShadowToast.getTextOfLatestToast());
        assertEquals("1 Images", text(options, R.id.tvImagesCount));
        ImageItem kept = MainActivity.selectedImages.get(0);
        assertEquals(first.getPath() + " first.jpg .jpg 300x200 " + first.length(),
                kept.path + " " + kept.fileName + " " + kept.extension + " " + kept.resolution + " " + kept.size);

        // a provider's Uri holds dots: the image is copied under its display name
        File saved = TestDevice.image(new File(TestDevice.pictures(), "ReducePhotoSize"), "saved.png", 120, 90);
        Uri provided = FileProvider.getUriForFile(options, options.getPackageName() + ".provider", saved);
        // Emptied before the second share so get(0) below can only be the copied image.
        select();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, provided);
        options = Robolectric.buildActivity(CompressOptionsActivity.class, send).setup().get();
        ImageItem copied = MainActivity.selectedImages.get(0);
        assertEquals(new File(options.getCacheDir(), "saved.png").getPath() + " saved.png 120x90 " + saved.length(),
                copied.path + " " + copied.fileName + " " + copied.resolution + " " + copied.size);
    }

    /**
     * Opens the target size dialog from option 4, fills in the size, picks the unit by spinner
     * position and presses compress. The dialog is returned whether or not it is still showing, so
     * callers can check it.
     */
    private static AlertDialog sizeDialog(CompressOptionsActivity options, String size, int unit) {
        options.findViewById(R.id.option4Card).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_Size)).setText(size);
        ((Spinner) dialog.findViewById(R.id.spUnit)).setSelection(unit);
        dialog.findViewById(R.id.btnDlgCompress).performClick();
        return dialog;
    }

    /**
     * Finds the guide overlay by GuideBuilder.OVERLAY_TAG anywhere in the window, returning null
     * when none is attached.
     */
    private static View overlay(CompressOptionsActivity activity) {
        return activity.getWindow().getDecorView().findViewWithTag(GuideBuilder.OVERLAY_TAG);
    }

    /**
     * The resolution string is built as "WxH" from the same numbers, to match what the activities
     * show. The path is left unset for callers that need one to set it.
     */
    private static ImageItem item(String name, int width, int height, long size) {
        ImageItem item = new ImageItem();
        item.fileName = name;
        item.width = width;
        item.height = height;
        item.size = size;
        item.resolution = width + "x" + height;
        return item;
    }

    /**
     * Replaces the list rather than clearing it, so nothing from an earlier test leaks in. Called
     * with no items, it leaves an empty selection.
     */
    private static void select(ImageItem... items) {
        MainActivity.selectedImages = new ArrayList<>(java.util.Arrays.asList(items));
    }
}
