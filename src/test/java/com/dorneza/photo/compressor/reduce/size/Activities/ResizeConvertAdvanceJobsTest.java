/*
 * Drives the resize, convert and advanced flows end to end under Robolectric. Each test writes
 * source images into the emulated Pictures folder, and setUp always adds mountain.jpg at
 * 2400x1800. pickAndOpen clicks a home card, returns two picker selections to MainActivity and
 * builds the screen that MainActivity starts. finish then follows CompressionActivity until it
 * finishes and opens ResultActivity. Outputs are read back from TempImages: assertImage takes the
 * format from the leading bytes through magic and the pixel size from decoded bounds.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.TestDevice;
import com.sangcomz.fishbun.ui.album.ui.AlbumActivity;
import com.zipoapps.premiumhelper.d_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Resize, convert and advanced, from their home cards through the picker, their screen and
 * CompressionActivity to ResultActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResizeConvertAdvanceJobsTest {

    /**
     * Created fresh before every test at 2400x1800; its byte length is the bound that outputs
     * keeping their JPEG format must stay under.
     */
    private File mountain;

    @Before
    public void setUp() throws Exception {
        // The device has to be started before any image is written or permission granted, since
        // pictures() and the grant work on the started device.
        TestDevice.start();
        TestDevice.grantPhotoAccess();
        d_2.setPremium(true);
        mountain = TestDevice.image(TestDevice.pictures(), "mountain.jpg", 2400, 1800);
    }

    @Test
    public void twoImagesResizeTo50PercentOfTheirOwnSize() throws Exception {
        File lake = TestDevice.image(TestDevice.pictures(), "lake.jpg", 1200, 800);
        // mountain.jpg from setUp and lake.jpg are the two images the picker offers, so both are
        // selected.
        ResizeImageActivity resize = pickAndOpen(R.id.cardResize, ResizeImageActivity.class);
        // the sizes come from the widest image; 50% is preselected
        assertEquals("1200x900  (50%)", resize.sizeSpinner.getSelectedItem());
        // Clicking ll_resize starts CompressionActivity, which finish then runs to its end.
        resize.findViewById(R.id.ll_resize).performClick();

        File temp = finish(resize, "2 files compressed").getExternalFilesDir("TempImages");
        // 50% is applied to each image's own size: mountain 2400x1800 becomes 1200x900, and lake
        // 1200x800 becomes 600x400 rather than the 1200x900 shown in the spinner.
        assertImage(new File(temp, "mountain.jpg"), "jpeg", 1200, 900, mountain.length());
        assertImage(new File(temp, "lake.jpg"), "jpeg", 600, 400, lake.length());
    }

    @Test
    public void twoJpegsConvertToPngListedAndOpenable() throws Exception {
        TestDevice.image(TestDevice.pictures(), "lake.jpg", 1200, 800);
        ConvertActivity convert = pickAndOpen(R.id.cardConvert, ConvertActivity.class);
        // "Keep quality" stays checked: the format-only branch
        convert.findViewById(R.id.rbFormatPng).performClick();
        convert.findViewById(R.id.btnContinue).performClick();

        ResultActivity result = finish(convert, "2 files converted");
        // every output is listed, and a tap opens it full screen
        RecyclerView list = result.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(result.filePaths.get(1), open.getStringExtra("image_uri"));
        File temp = result.getExternalFilesDir("TempImages");
        // Long.MAX_VALUE only demands a non-empty file, because a PNG made from a JPEG may be
        // larger than its source.
        assertImage(new File(temp, "mountain.png"), "png", 2400, 1800, Long.MAX_VALUE);
        assertImage(new File(temp, "lake.png"), "png", 1200, 800, Long.MAX_VALUE);
    }

    @Test
    public void twoImagesOfOneNameConvertToWebpUnderTwoNames() throws Exception {
        // A second mountain.jpg in the subfolder Trip has the same name as the one in Pictures, so
        // both selected files would map to one output name.
        TestDevice.image(new File(TestDevice.pictures(), "Trip"), "mountain.jpg", 1200, 800);
        ConvertActivity convert = pickAndOpen(R.id.cardConvert, ConvertActivity.class);
        convert.findViewById(R.id.rbFormatWebp).performClick();
        convert.findViewById(R.id.btnContinue).performClick();

        File temp = finish(convert, "2 files converted").getExternalFilesDir("TempImages");
        // The second output gets the suffix _1 instead of overwriting the first, and both must
        // start with the WebP signature.
        assertEquals("webp webp", magic(new File(temp, "mountain.webp")) + " " + magic(new File(temp, "mountain_1.webp")));
    }

    @Test
    public void theConvertAndAdvancedScreensOpenWithNothingSelected() {
        // Built without an intent, so the screen has no picked images to count.
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class).setup().get();
        assertEquals("0 Images, 0 KB", ((TextView) convert.findViewById(R.id.tvInfo)).getText().toString());
        AdvanceActivity advance = Robolectric.buildActivity(AdvanceActivity.class).setup().get();
        // With no images the size list derives 0x0 from zero dimensions, yet 50% is still the
        // preselected entry.
        assertEquals("0x0  (50%)", advance.scaleSpinner.getSelectedItem());
    }

    @Test
    public void anAdvancedRunAtQuality40KeepsEachSourceFormat() throws Exception {
        File leaf = TestDevice.image(TestDevice.pictures(), "leaf.webp", 800, 600);
        AdvanceActivity advance = pickAndOpen(R.id.cardSettings, AdvanceActivity.class);
        // A minimum of 1 means quality 0 can never be sent.
        assertEquals(1, advance.qualitySeekBar.getMin());
        advance.qualitySeekBar.setProgress(40);
        advance.findViewById(R.id.btnContinue).performClick();
        // Peek rather than get, so the intent stays queued and finish can still take it through
        // next.
        Intent intent = shadowOf(advance).peekNextStartedActivity();
        // format "original" with divider 1 keeps each file's own format and pixel size, as the
        // checks on mountain.jpg and leaf.webp below confirm.
        assertEquals("advance original 1 40", intent.getStringExtra("coming_from") + " " + intent.getStringExtra("format")
                + " " + intent.getIntExtra("divider", 0) + " " + intent.getIntExtra("quality", 0));

        ResultActivity result = finish(advance, "2 files compressed");
        File temp = result.getExternalFilesDir("TempImages");
        assertImage(new File(temp, "mountain.jpg"), "jpeg", 2400, 1800, mountain.length());
        assertImage(new File(temp, "leaf.webp"), "webp", 800, 600, leaf.length());
    }

    /** Runs CompressionActivity started by the screen to its end, opens ResultActivity, checks its count. */
    private static ResultActivity finish(Activity screen, String count) throws Exception {
        // next consumes the intent the screen started, so it must be called once per started
        // screen, in order.
        CompressionActivity compression = next(screen, CompressionActivity.class);
        // Polls until compression finishes itself; only after that is ResultActivity's intent read
        // from it.
        TestDevice.waitFor(compression::isFinishing);
        ResultActivity result = next(compression, ResultActivity.class);
        assertEquals(count, ((TextView) result.findViewById(R.id.txt_total_files)).getText().toString());
        return result;
    }

    /** Clicks the home card, picks the first two images and opens the screen the card leads to. */
    private static <T extends Activity> T pickAndOpen(int card, Class<T> screen) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(card).performClick();
        // Robolectric queues the picker's start both here and in the plain started list; the next
        // line drains the plain copy so that next(home, screen) later finds the screen and not the
        // picker.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, request.intent).setup().get();
        // Toggles adapter positions 0 and 1, the first two images the picker lists.
        picker.toggle(0);
        picker.toggle(1);
        picker.findViewById(android.R.id.button1).performClick();
        // Delivers the picker's result code and data to home as its onActivityResult.
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Home starts the screen only after handling the result, possibly off the main thread, so
        // this waits for that intent to appear.
        TestDevice.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Taking the intent removes it from the queue, so a second call on the same activity sees
        // the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The format the file's first bytes show: "jpeg", "png", "webp" or "?". */
    static String magic(File file) throws IOException {
        // Twelve bytes cover the longest check, the WebP tag at offsets 8 to 11.
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(file)) {
            // A single read is used; a file shorter than 12 bytes leaves zeros in the rest of head
            // and falls through to "?".
            in.read(head);
        }
        // JPEG files begin with the start-of-image marker FF D8.
        if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) return "jpeg";
        // The PNG signature begins with 0x89 followed by the ASCII letters PNG.
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') return "png";
        // WebP is a RIFF container with WEBP at offset 8; bytes 4 to 7 hold the chunk size and are
        // skipped.
        if (new String(head, 0, 4).equals("RIFF") && new String(head, 8, 4).equals("WEBP")) return "webp";
        return "?";
    }

    /** The file is of the format by its bytes, of the size, and smaller than the given bytes. */
    static void assertImage(File file, String format, int width, int height, long below) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the dimensions are decoded, with no pixel memory allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        // Format and size are compared as one string, so a failure shows both, labelled with the
        // file name.
        assertEquals(file.getName(), format + " " + width + "x" + height, magic(file) + " " + bounds.outWidth + "x" + bounds.outHeight);
        // The bound is strict, and an empty or missing file fails because its length is 0.
        assertTrue(file.getName() + " " + file.length() + " of " + below, file.length() > 0 && file.length() < below);
    }
}
