/*
 * Tests ResultActivity and the screens it opens: saving to FileUtils.getSaveDirectory(), the
 * results pager, going home and the full-screen image. One test reaches the result screen through
 * the whole compress flow in compressTwoFromHome. The rest use resultOf, which rebuilds the state
 * compression leaves: output files in TempImages, ImageItems in the static
 * MainActivity.selectedImages, and the output paths stored in ResultStore. Because selectedImages
 * is static, any test that builds a second result screen clears it first; otherwise the earlier
 * originals would be counted again.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.TestDevice;
import com.sangcomz.fishbun.ui.album.ui.AlbumActivity;
import com.zipoapps.premiumhelper.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.media.ResultStore;
import model.ImageItem;
import utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The result screen (save, view, back home), the results pager and the full image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResultJobsTest {

    @Before
    public void setUp() {
        // Every test starts from a fresh device; premium and photo access are set up only by the
        // test that goes through the picker.
        TestDevice.start();
    }

    @Test
    public void twoCompressedImagesAreSavedWithFreeNamesAndBackClearsTheSelection() throws Exception {
        d_2.setPremium(true);
        TestDevice.grantPhotoAccess();
        TestDevice.image(TestDevice.pictures(), "mountain.jpg", 1600, 1200);
        TestDevice.image(TestDevice.pictures(), "lake.jpg", 1200, 800);
        ResultActivity result = compressTwoFromHome();
        assertEquals("2 files compressed", text(result, R.id.txt_total_files));
        // The percentage depends on the encoder's output, so only its shape is checked.
        assertTrue(text(result, R.id.txt_status_reduced).matches("\\d+% smaller"));

        File folder = new File(FileUtils.getSaveDirectory());
        File temp = result.getExternalFilesDir("TempImages");
        // save presses the save action and confirms its dialog.
        save(result);
        assertEquals("Files saved", ShadowToast.getTextOfLatestToast());
        // names sorts the listing, so the order of this array does not depend on the file system.
        assertArrayEquals(new String[]{"lake.jpg", "mountain.jpg"}, names(folder));
        // The saved file is a byte-for-byte copy of the output in TempImages.
        assertArrayEquals(Files.readAllBytes(new File(temp, "lake.jpg").toPath()),
                Files.readAllBytes(new File(folder, "lake.jpg").toPath()));
        // Saving the same results again finds both names taken and adds _1 to each.
        save(result);
        assertArrayEquals(new String[]{"lake.jpg", "lake_1.jpg", "mountain.jpg", "mountain_1.jpg"}, names(folder));

        result.findViewById(R.id.action_go_home).performClick();
        // Confirming the go-home dialog empties the static selection before returning to
        // MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_action).performClick();
        assertTrue(MainActivity.selectedImages.isEmpty());
        assertTrue(result.isFinishing());
        Intent home = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags must match exactly: NEW_TASK together with CLEAR_TASK replaces the whole back
        // stack with the home screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void viewFilesPagesThroughTheResultsWithArrowsHiddenAtTheEnds() throws Exception {
        // Three 5000-byte outputs, each against an original recorded as 10000 bytes.
        ResultActivity result = resultOf("compress", 10000, 5000, "a.jpg", "b.jpg", "c.jpg");
        result.findViewById(R.id.btn_view_files).performClick();
        ImagesViewPagerActivity pager = next(result, ImagesViewPagerActivity.class);
        ViewPager viewPager = pager.findViewById(R.id.view_pager_main);
        assertEquals(3, viewPager.getAdapter().getCount());

        // On the first page there is no previous arrow.
        assertArrows(viewPager, View.GONE, View.VISIBLE);
        page(viewPager).findViewById(R.id.img_next).performClick();
        assertArrows(viewPager, View.VISIBLE, View.VISIBLE);
        page(viewPager).findViewById(R.id.img_next).performClick();
        // Two clicks on next move from page 0 to page 2, the last one, where the next arrow is
        // gone.
        assertEquals(2, viewPager.getCurrentItem());
        assertArrows(viewPager, View.VISIBLE, View.GONE);
        page(viewPager).findViewById(R.id.img_previous).performClick();
        assertEquals(1, viewPager.getCurrentItem());

        // one result: no arrow at all
        MainActivity.selectedImages.clear();
        // Without the clear above, a, b and c would still be in the static selection next to d.
        result = resultOf("compress", 10000, 5000, "d.jpg");
        // The toolbar action opens the same pager as the View files button.
        result.findViewById(R.id.action_view_results).performClick();
        // A single result is both the first and the last page, so both arrows are hidden.
        ViewPager single = next(result, ImagesViewPagerActivity.class).findViewById(R.id.view_pager_main);
        assertArrows(single, View.GONE, View.GONE);
    }

    @Test
    public void aConvertedFileOpensFullScreenZoomsAndIsSharedThroughTheProvider() throws Exception {
        // Size 0 makes resultOf write a real 400x300 image, so the full-screen view has something
        // to decode.
        ResultActivity result = resultOf("convert", 10000, 0, "lake.webp");
        // The count text keeps "files" even for one file.
        assertEquals("1 files converted", text(result, R.id.txt_total_files));
        RecyclerView list = result.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FullImageActivity full = next(result, FullImageActivity.class);
        ImageView image = full.findViewById(R.id.image_item);
        ViewGroup decor = (ViewGroup) full.getWindow().getDecorView();
        // Counted before the gesture, so the overlay added by the zoom and its later removal can
        // both be measured.
        int children = decor.getChildCount();

        // two fingers spread from 400 to 880 px apart: a zoomed copy lies over the window; the zoom
        // stays within 1 to 5 however far they spread or close
        long down = SystemClock.uptimeMillis();
        // touch places every pointer at y 400, so the pinch runs along x only.
        touch(image, down, MotionEvent.ACTION_DOWN, 160);
        // ORing 1 << 8 puts pointer index 1 into the action's index bits; the fingers start at 160
        // and 560, 400 px apart around x 360.
        touch(image, down, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 160, 560);
        // half runs from 220 to 440, spreading the fingers from 440 to 880 px apart.
        for (int half = 220; half <= 440; half += 20) touch(image, down, MotionEvent.ACTION_MOVE, 360 - half, 360 + half);
        // The zoomed copy is taken to be the view added last to the decor.
        ImageView copy = (ImageView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(children + 2, decor.getChildCount());
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertTrue(copy.getScaleX() > 1.5f);
        // Spreads up to 4000 px, well past a factor of 5 from the starting 400 px, yet the scale
        // is held at exactly 5.
        for (int half = 480; half <= 2000; half += 40) touch(image, down, MotionEvent.ACTION_MOVE, 360 - half, 360 + half);
        assertEquals(5f, copy.getScaleX(), 0f);
        // Closes back down to 400 px apart, the distance the pinch began at, where the scale is
        // exactly 1 again.
        for (int half = 1960; half >= 200; half -= 40) touch(image, down, MotionEvent.ACTION_MOVE, 360 - half, 360 + half);
        assertEquals(1f, copy.getScaleX(), 0f);
        for (int half = 240; half <= 400; half += 40) touch(image, down, MotionEvent.ACTION_MOVE, 360 - half, 360 + half);
        assertTrue(copy.getScaleX() > 1.5f);
        // release: the copy springs back and the original returns
        touch(image, down, MotionEvent.ACTION_POINTER_UP | (1 << 8), 200, 400);
        // The spring-back runs as an animation on the paused main looper, so two seconds of looper
        // time are advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, copy.getScaleX(), 0f);
        assertEquals(children, decor.getChildCount());
        assertEquals(View.VISIBLE, image.getVisibility());

        shadowOf(full).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI goes through the app's FileProvider, whose authority is the package name
        // plus ".provider", under the temp_images path.
        assertEquals("content://com.dorneza.photo.compressor.reduce.size.provider/temp_images/lake.webp", stream.toString());
    }

    @Test
    public void theReductionIsTheShareOfTheOriginalSizeThatWent() throws Exception {
        // 300 KB left of 1000 KB
        ResultActivity result = resultOf("compress", 1000 * 1024, 300 * 1024, "a.jpg");
        // 300 of 1000 KB remain, so 1 - 300/1000 = 70% is reported as the saving.
        assertEquals("70% smaller", text(result, R.id.txt_status_reduced));
        // The bar shows the remaining share, 30, not the 70% saved.
        assertEquals(30, ((ProgressBar) result.findViewById(R.id.progress_reduced)).getProgress());
        assertEquals("300 KB", text(result, R.id.txt_compressed_size));
        assertEquals("1000 KB", text(result, R.id.txt_total_size));
        // grown instead of shrunk: no status text
        MainActivity.selectedImages.clear();
        // A 1 MB original against a 2 MB output: the size grew.
        result = resultOf("compress", 1024 * 1024, 2 * 1024 * 1024, "b.jpg");
        assertEquals(View.GONE, result.findViewById(R.id.txt_status_reduced).getVisibility());
        // Sizes of a megabyte or more are shown in MB, here 2 * 1024 * 1024 bytes as "2 MB".
        assertEquals("2 MB", text(result, R.id.txt_compressed_size));
    }

    @Test
    public void savingCountsTheFailuresAndTakesTheNextFreeName() throws Exception {
        // Two 1000-byte outputs against originals recorded as 2000 bytes.
        ResultActivity result = resultOf("compress", 2000, 1000, "a.jpg", "b.jpg");
        File folder = new File(FileUtils.getSaveDirectory());
        folder.mkdirs();
        // Taking b.jpg and b_1.jpg forces the save of b to move on to b_2.jpg.
        new File(folder, "b.jpg").createNewFile();
        new File(folder, "b_1.jpg").createNewFile();
        // Removing a.jpg's output makes its copy fail, and that failure is what the toast counts.
        new File((String) result.filePaths.get(0)).delete();
        save(result);
        assertEquals("1 file(s) could not be saved", ShadowToast.getTextOfLatestToast());
        // a.jpg is absent from the folder, since its save failed.
        assertArrayEquals(new String[]{"b.jpg", "b_1.jpg", "b_2.jpg"}, names(folder));
        // b_2.jpg holds the full 1000-byte output.
        assertEquals(1000, new File(folder, "b_2.jpg").length());
    }

    /** Home, Compress card, the picker's first two images, option 1, compression: the result screen. */
    private static ResultActivity compressTwoFromHome() throws Exception {
        // Same path as pickAndOpen in the resize tests, except that the picker is closed with
        // done() instead of its confirm button.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cardCompress).performClick();
        // The picker's start is read from the for-result queue; the next line drains its copy from
        // the plain started list so the following next sees CompressOptionsActivity.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, request.intent).setup().get();
        picker.toggle(0);
        picker.toggle(1);
        picker.done();
        shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Home opens the options screen only after handling the picker result, so this polls until
        // that start is queued.
        TestDevice.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        CompressOptionsActivity options = next(home, CompressOptionsActivity.class);
        options.findViewById(R.id.option1Card).performClick();
        options.findViewById(R.id.btnContinue).performClick();
        CompressionActivity compression = next(options, CompressionActivity.class);
        TestDevice.waitFor(compression::isFinishing);
        return next(compression, ResultActivity.class);
    }

    /**
     * The result screen as compression leaves it: result files of the size (0: a real image) in
     * TempImages, and the originals of the original size selected under the same names.
     */
    private static ResultActivity resultOf(String type, long originalSize, int size, String... names) throws Exception {
        // Outputs go to the same TempImages folder under the app's external files directory that
        // compression writes to.
        File temp = RuntimeEnvironment.getApplication().getExternalFilesDir("TempImages");
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(temp, name);
            // Size 0 writes a decodable 400x300 image; any other size writes that many zero bytes,
            // which only need a length.
            if (size == 0) TestDevice.image(temp, name, 400, 300);
            else try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[size]); }
            paths.add(file.getPath());
            ImageItem original = new ImageItem();
            // Each original points to the same name in Pictures; that file is not created, and
            // only its recorded size is used.
            original.path = new File(TestDevice.pictures(), name).getPath();
            original.size = originalSize;
            MainActivity.selectedImages.add(original);
        }
        // getInstance is called with the application before the static saveResults; its return
        // value is not kept.
        ResultStore.getInstance(RuntimeEnvironment.getApplication());
        ResultStore.saveResults(paths);
        // The type extra chooses between the "compressed" and "converted" wording on the result
        // screen.
        Intent intent = new Intent().putExtra("type", type);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // Runs what the screen posted to the main looper while loading, so the texts and list are
        // filled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static void save(ResultActivity result) {
        result.findViewById(R.id.action_save_results).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_action).performClick();
    }

    /**
     * Every event of one gesture shares the same down time; pointer ids run 0, 1 and so on, one
     * per x value.
     */
    private static void touch(View view, long down, int action, float... xs) {
        int count = xs.length;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 400;
        }
        // The trailing arguments are zero meta and button state, x and y precision 1, and zero
        // device id, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords,
                0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Sleeping 16 ms advances uptime, so successive events carry later timestamps, about one
        // frame apart.
        SystemClock.sleep(16);
    }

    /**
     * The pager lays its pages side by side, so the page for item i starts at i times the pager's
     * width.
     */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) return child;
        }
        // No child sits at the current item's offset, for example when that page has not been laid
        // out yet.
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    private static void assertArrows(ViewPager pager, int previous, int next) {
        // Idles first, so a page change triggered by a click has been laid out and its arrows
        // updated before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(pager);
        assertEquals(previous, page.findViewById(R.id.img_previous).getVisibility());
        assertEquals(next, page.findViewById(R.id.img_next).getVisibility());
    }

    private static String[] names(File folder) {
        // list() gives no order, hence the sort.
        String[] names = folder.list();
        Arrays.sort(names);
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a clear message when nothing was started, before getComponent is reached.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
