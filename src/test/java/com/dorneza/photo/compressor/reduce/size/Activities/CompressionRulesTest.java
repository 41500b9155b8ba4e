/*
 * Runs CompressionActivity end to end on real files, passing the coming_from, format, quality and
 * divider extras the resize, convert and advanced screens would send. After each run it waits for
 * the activity to finish and inspects its first output path. Each result is reported as the
 * output's extension, its real format read from the bytes by magic, and its decoded size, so a
 * name that disagrees with the content would show. For example, "jpg jpeg" is a JPEG that kept its
 * source's .jpg extension.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import static com.dorneza.photo.compressor.reduce.size.Activities.ResizeConvertAdvanceJobsTest.magic;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.dorneza.photo.compressor.reduce.size.TestDevice;

import java.io.File;

import model.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * CompressionActivity's rules for the resize, convert and advanced screens' extras: the output's
 * extension and real format per "format" value, the divider, and convert's quality read back as
 * a compress option.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressionRulesTest {

    private File jpeg;
    private File png;

    @Before
    public void setUp() throws Exception {
        TestDevice.start();
        // Both sources are 400x300 and are written afresh before each test, so every expected size
        // derives from 400x300.
        jpeg = TestDevice.image(TestDevice.pictures(), "lake.jpg", 400, 300);
        png = TestDevice.image(TestDevice.pictures(), "sun.png", 400, 300);
    }

    @Test
    public void eachFormatValueGivesItsExtensionAndItsBytes() throws Exception {
        // convert: quality 0 only changes the format, the others compress too
        assertEquals("png png 400x300", output(jpeg, "convert", "png", 0, 0));
        assertEquals("webp webp 400x300", output(jpeg, "convert", "webp", 0, 0));
        assertEquals("jpeg jpeg 400x300", output(png, "convert", "jpeg", 0, 0));
        assertEquals("webp webp 400x300", output(jpeg, "convert", "webp", 50, 0));
        assertEquals("png png 400x300", output(jpeg, "convert", "png", 75, 0));
        // advanced: a chosen format, or the source's own with "original"; the divider sizes it
        assertEquals("webp webp 200x150", output(png, "advance", "webp", 60, 2));
        assertEquals("jpeg jpeg 100x75", output(jpeg, "advance", "jpeg", 60, 4));
        assertEquals("png png 400x300", output(png, "advance", "original", 40, 1));
        // With "original" the source's extension is kept as written, so a .jpg source gives "jpg"
        // while its bytes read as jpeg.
        assertEquals("jpg jpeg 400x300", output(jpeg, "advance", "original", 40, 1));
        // resize keeps the source's format
        assertEquals("png png 200x150", output(png, "resize", null, 80, 2));
    }

    @Test
    public void convertReadsItsQualityBackAsACompressOption() throws Exception {
        // 50, 80 and 75 are options 1, 2 and 3, which size a 4000x3000 image; others size nothing
        assertEquals("1 1000x750", option(4000, 3000, 50));
        assertEquals("2 1000x750", option(4000, 3000, 80));
        assertEquals("3 2000x1500", option(4000, 3000, 75));
        assertEquals("2 1000x500", option(2000, 1000, 80));
        assertEquals("-1 0x0", option(4000, 3000, 60));
        assertEquals("-1 0x0", option(4000, 3000, 0));
    }

    private static String option(int width, int height, int quality) throws Exception {
        // The width and height passed here are the item's recorded size, not lake.jpg's real
        // 400x300, so the target follows the numbers given.
        CompressionActivity activity = run(new File(TestDevice.pictures(), "lake.jpg"), width, height, "convert", "jpeg", quality, 0);
        return activity.getOptionId() + " " + activity.getTargetWidth() + "x" + activity.getTargetHeight();
    }

    /** Runs CompressionActivity over the one source: the output's extension, format by its bytes, and size. */
    private static String output(File source, String from, String format, int quality, int divider) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads the dimensions without the pixels. The same Options object is
        // reused for the output, whose values overwrite the source's.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        CompressionActivity activity = run(source, bounds.outWidth, bounds.outHeight, from, format, quality, divider);
        File out = new File(activity.getPathList().get(0));
        BitmapFactory.decodeFile(out.getPath(), bounds);
        // The extension is whatever follows the last dot of the output name.
        return out.getName().substring(out.getName().lastIndexOf('.') + 1) + " " + magic(out) + " " + bounds.outWidth + "x" + bounds.outHeight;
    }

    private static CompressionActivity run(File source, int width, int height, String from, String format,
                                           int quality, int divider) throws Exception {
        ImageItem item = new ImageItem();
        item.path = source.getPath();
        item.fileName = source.getName();
        item.size = source.length();
        item.width = width;
        item.height = height;
        // The static list is cleared and refilled in place, so exactly one item is processed and
        // getPathList().get(0) is its output.
        MainActivity.selectedImages.clear();
        MainActivity.selectedImages.add(item);
        Intent intent = new Intent().putExtra("coming_from", from).putExtra("format", format)
                .putExtra("quality", quality).putExtra("divider", divider);
        CompressionActivity activity = Robolectric.buildActivity(CompressionActivity.class, intent).setup().get();
        // The output is read only after the activity finishes, so the file has been written before
        // it is inspected.
        TestDevice.waitFor(activity::isFinishing);
        return activity;
    }
}
