package com.dorneza.photo.compressor.reduce.size;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import app.media.ResultStore;
import mediastore.MediaStoreStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device around the app in tests: a fresh start of MyApp and the app's statics, the media store
 * stand-in, photo access and image files in the emulated external storage.
 */
public final class TestDevice {

    /**
     * Robolectric keeps statics from one test to the next: clears the app's and FileProvider's and
     * runs MyApp's start again for this test's application, registers the media store and makes
     * Pictures.
     */
    public static void start() {
        PremiumHelper.Companion.setInstance(null);
        ResultStore.instance = null;
        MainActivity.selectedImages = new java.util.ArrayList<>();
        d_2.setPremium(false);
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStoreStub.AUTHORITY);
        // Robolectric's public folders lie outside its external storage root, unlike a device's
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        pictures().mkdirs();
        // FileProvider keeps the roots it read in a static cache, but each test has its own folders
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    public static void grantPhotoAccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    public static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Writes a noisy width x height image (so that compression has work to do) into the folder.
     */
    public static File image(File folder, String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(width * 31L + height);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) row[x] = Color.rgb(random.nextInt(256), (x * 255) / width, (y * 255) / height);
            bitmap.setPixels(row, 0, width, 0, y, width, 1);
        }
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : name.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 95, out);
        }
        return file;
    }

    /**
     * Runs the main looper until the condition holds (background work posts back to it), for at
     * most 30 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
