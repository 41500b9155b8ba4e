/*
 * Robolectric tests that start at the home screen or a share intent, click through the picker,
 * crop and options screens, and then check the images written to the app's TempImages folder.
 * Every test starts from TestDevice.start; some also set premium or photo access, and all except
 * the permission test write source images into Pictures. Each screen is built from the intent the
 * previous one started, through next. The compress work is awaited with TestDevice.waitFor until
 * the compression screen finishes. Helpers at the end read the media store, view text and decoded
 * image bounds.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.TestDevice;
import com.sangcomz.fishbun.ui.album.ui.AlbumActivity;
import com.yalantis.ucrop.UCropActivity;
import com.zipoapps.premiumhelper.d_2;

import java.io.File;

import app.media.ResultStore;
import model.ImageItem;
import picker.PickerSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Compress, compress to a target size, share-in and crop, from the home screen (or a share) to
 * their end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompressJobsTest {

    @Before
    public void setUp() {
        // Runs before each test so every case starts from the same device state.
        TestDevice.start();
    }

    @Test
    public void twoPickedJpegsCompressWithOption1IntoTempImages() throws Exception {
        // Premium lets the picker take more than one image, which this two-image pick needs.
        d_2.setPremium(true);
        TestDevice.grantPhotoAccess();
        File big = TestDevice.image(TestDevice.pictures(), "mountain.jpg", 4000, 3000);
        // Expected outputs below: 4000x3000 becomes 1000x750 and 1200x800 becomes 600x400.
        File small = TestDevice.image(TestDevice.pictures(), "lake.jpg", 1200, 800);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Positions 0 and 1 pick both images; pickAndOpen waits until home has started the options
        // screen.
        CompressOptionsActivity options = pickAndOpen(home, R.id.cardCompress, 0, 1);
        assertEquals("2 Images", text(options, R.id.tvImagesCount));
        assertEquals(View.VISIBLE, options.findViewById(R.id.imagesGrid).getVisibility());
        ImageItem item = MainActivity.selectedImages.get(0);
        // Either image may come first, so the mountain item is chosen by its file name.
        if (!"mountain.jpg".equals(item.fileName)) item = MainActivity.selectedImages.get(1);
        // The extension keeps its dot. The trailing media id is cut off, so the check does not
        // depend on which id the store gave.
        assertEquals(big.getPath() + " .jpg " + big.length() + " 4000x3000 content://media/external/images/media/",
                item.path + " " + item.extension + " " + item.size + " " + item.width + "x" + item.height + " "
                        + item.uri.substring(0, item.uri.lastIndexOf('/') + 1));
        options.findViewById(R.id.option1Card).performClick();
        options.findViewById(R.id.btnContinue).performClick();

        CompressionActivity compression = next(options, CompressionActivity.class);
        // Compression ends by finishing its own screen, so outputs are read only after that.
        TestDevice.waitFor(compression::isFinishing);
        // next also asserts that the screen started after compression is ResultActivity.
        next(compression, ResultActivity.class);
        File temp = compression.getExternalFilesDir("TempImages");
        // assertImage checks the decoded size and that the output is non-empty and smaller than
        // its source.
        assertImage(new File(temp, "mountain.jpg"), 1000, 750, big.length());
        assertImage(new File(temp, "lake.jpg"), 600, 400, small.length());
        assertEquals(2, ResultStore.loadResults().size());
    }

    @Test
    public void optionFourCompressesForA100KbTarget() throws Exception {
        // Without premium, only one image is picked.
        TestDevice.grantPhotoAccess();
        File big = TestDevice.image(TestDevice.pictures(), "mountain.jpg", 4000, 3000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CompressOptionsActivity options = pickAndOpen(home, R.id.cardCompress, 0);

        options.findViewById(R.id.option4Card).performClick();
        // Option 4 opens a size dialog instead of moving on directly.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_Size)).setText("100");
        dialog.findViewById(R.id.btnDlgCompress).performClick();
        // The typed 100 counts as kilobytes: 100 * 1024 = 102400 bytes in the size extra. Peeking
        // leaves the intent for next to take.
        assertEquals(100 * 1024L, shadowOf(options).peekNextStartedActivity().getLongExtra("size", 0));

        CompressionActivity compression = next(options, CompressionActivity.class);
        TestDevice.waitFor(compression::isFinishing);
        // 100 KB is under a tenth of the source, so the quarter size is taken
        assertImage(new File(compression.getExternalFilesDir("TempImages"), "mountain.jpg"), 1000, 750, big.length());
    }

    @Test
    public void aPngSharedWithSendOpensTheOptionsAndCompressesAsPng() throws Exception {
        // No photo access is granted here; the image comes in only through the send intent's
        // stream extra.
        File png = TestDevice.image(TestDevice.pictures(), "sunset.png", 800, 600);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, mediaUris()[0]);
        // The options screen is built straight from the send intent, as it would be for a share.
        CompressOptionsActivity options = Robolectric.buildActivity(CompressOptionsActivity.class, send).setup().get();
        assertEquals("1 Images", text(options, R.id.tvImagesCount));
        assertEquals("800x600", text(options, R.id.tvDimensions));
        // Small halves each side: 800x600 gives 400x300.
        assertEquals("Small \n(400x300)", text(options, R.id.smallImagesInfo));

        // No option is clicked; the 400x300 output checked below matches the Small label.
        options.findViewById(R.id.btnContinue).performClick();
        CompressionActivity compression = next(options, CompressionActivity.class);
        TestDevice.waitFor(compression::isFinishing);
        File out = new File(compression.getExternalFilesDir("TempImages"), "sunset.png");
        assertImage(out, 400, 300, png.length());
        // The decoded MIME type shows the output is still a PNG.
        assertEquals("image/png", bounds(out).outMimeType);
    }

    @Test
    public void aCroppedImageReachesTheOptions() throws Exception {
        d_2.setPremium(true);
        TestDevice.grantPhotoAccess();
        TestDevice.image(TestDevice.pictures(), "mountain.jpg", 4000, 3000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(home, R.id.cardCrop, 0);
        // a premium user may pick many, but crop takes one
        assertEquals(1, PickerSettings.INSTANCE.getMaxCount());

        // Home starts the crop screen for a result. The same intent also sits in the plain started
        // queue; taking it off lets next find the options screen later.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).setup().get();
        // button1 confirms the crop.
        crop.findViewById(android.R.id.button1).performClick();
        // The crop screen's result code and data go back to home as its activity result.
        shadowOf(home).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(home.isFinishing());

        CompressOptionsActivity options = next(home, CompressOptionsActivity.class);
        // The 4000x3000 source comes back as 3000x3000, and Large shows half of each side:
        // 1500x1500.
        assertEquals("3000x3000", text(options, R.id.tvDimensions));
        assertEquals("Large \n(1500x1500)", text(options, R.id.largeImagesInfo));
        // The cropped image exists as a real file on disk.
        assertTrue(new File(MainActivity.selectedImages.get(0).path).isFile());
    }

    @Test
    public void withoutPhotoAccessTheRequestComesFirst() {
        // denied: a message and no picker
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cardCompress).performClick();
        // The request is recorded, but the picker must not have opened yet.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertFalse(pickerStarted(home));
        answer(home, request, PackageManager.PERMISSION_DENIED);
        assertEquals(home.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
        assertFalse(pickerStarted(home));

        // granted: the picker opens
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cardCompress).performClick();
        request = shadowOf(home).getLastRequestedPermission();
        assertFalse(pickerStarted(home));
        // Granting in the shadow app first means later permission checks also see the access.
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        answer(home, request, PackageManager.PERMISSION_GRANTED);
        assertTrue(pickerStarted(home));
    }

    private static boolean pickerStarted(Activity activity) {
        // Drains every started intent and returns true at the first one for AlbumActivity; drained
        // intents are gone for later calls.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(AlbumActivity.class.getName())) return true;
        }
        return false;
    }

    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        // Every requested permission gets the same result before onRequestPermissionsResult is
        // called directly.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Clicks the home card, chooses the picker's images at the positions and hands them back. */
    private static void pick(MainActivity home, int card, int... positions) {
        home.findViewById(card).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The same intent is also taken off the plain started queue, so later next calls skip it.
        shadowOf(home).getNextStartedActivity();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, request.intent).setup().get();
        // toggle selects each listed position in the picker.
        for (int position : positions) picker.toggle(position);
        picker.findViewById(android.R.id.button1).performClick();
        // The picker's result code and data go back to home as its activity result.
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static CompressOptionsActivity pickAndOpen(MainActivity home, int card, int... positions) throws Exception {
        pick(home, card, positions);
        // Home may start the options screen later, so this waits until an intent is pending
        // without taking it.
        TestDevice.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home, CompressOptionsActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the next started intent, asserts it targets the expected class, and builds that
        // screen from it with setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The media store's images, by name. */
    static Uri[] mediaUris() {
        Uri media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (android.database.Cursor cursor = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(media, new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DISPLAY_NAME)) {
            Uri[] uris = new Uri[cursor.getCount()];
            // Each id is appended to the collection Uri to form the image's content Uri.
            for (int i = 0; cursor.moveToNext(); i++) uris[i] = Uri.withAppendedPath(media, cursor.getString(0));
            return uris;
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: width, height and MIME type, with no pixels decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    private static void assertImage(File file, int width, int height, long sourceBytes) {
        BitmapFactory.Options options = bounds(file);
        assertEquals(file.getName(), width + "x" + height, options.outWidth + "x" + options.outHeight);
        // The message names the file and both byte counts, so a failure shows how the output
        // compared with its source.
        assertTrue(file.getName() + " " + file.length() + " of " + sourceBytes, file.length() > 0 && file.length() < sourceBytes);
    }
}
