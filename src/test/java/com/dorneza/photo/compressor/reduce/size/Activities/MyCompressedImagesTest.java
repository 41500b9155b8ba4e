/*
 * Checks the saved-images screen against files written into FileUtils.getSaveDirectory(), the
 * folder set in setUp. Loading is asynchronous, so open waits until the adapter exists, refreshing
 * has stopped and either the list is empty or row 0 is bound. row turns an adapter position into
 * its bound view, or null, and the waits poll it. press goes through the latest alert dialog and
 * then idles the main looper, where the click is handled. pull fakes a drag gesture and ends the
 * spinner's animation by reflection.
 */
package com.dorneza.photo.compressor.reduce.size.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorneza.photo.compressor.reduce.size.R;
import com.dorneza.photo.compressor.reduce.size.TestDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * My Compressed Images, from the drawer, over the images saved in Pictures/ReducePhotoSize.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyCompressedImagesTest {

    private File folder;

    @Before
    public void setUp() {
        TestDevice.start();
        folder = new File(FileUtils.getSaveDirectory());
    }

    @Test
    public void theDrawerListsTheSavedImagesThatCanBeOpenedSharedDeletedAndRefreshed() throws Exception {
        // Access is granted before the screen starts so its list loads. The refused-access test
        // starts without it.
        TestDevice.grantPhotoAccess();
        File mountain = TestDevice.image(folder, "mountain.jpg", 400, 300);
        File lake = TestDevice.image(folder, "lake.jpg", 300, 200);
        // Mountain gets the earlier time and still comes first, so rows go from oldest to newest
        // modification time. elsewhere.jpg, outside the folder, must not be listed, which keeps
        // the count at 2.
        mountain.setLastModified(1_000_000_000L);
        lake.setLastModified(2_000_000_000L);
        TestDevice.image(TestDevice.pictures(), "elsewhere.jpg", 400, 300);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.nav_my_compressed_images).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCompressedImages.class.getName(), started.getComponent().getClassName());

        MyCompressedImages screen = open(Robolectric.buildActivity(MyCompressedImages.class, started));
        assertEquals(2, screen.adapter.getItemCount());
        assertRow(screen, 0, "mountain.jpg", mountain);
        assertRow(screen, 1, "lake.jpg", lake);

        row(screen, 0).performClick();
        // Tapping a row starts a screen with the file's plain path in image_uri.
        assertEquals(mountain.getPath(), shadowOf(screen).getNextStartedActivity().getStringExtra("image_uri"));
        row(screen, 1).findViewById(R.id.img_share).performClick();
        // Share starts a chooser, so the SEND intent is the one wrapped in EXTRA_INTENT. Its
        // stream is a provider content Uri under saved_images.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.dorneza.photo.compressor.reduce.size.provider/saved_images/lake.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // delete asks first; cancel keeps the file
        row(screen, 0).findViewById(R.id.img_delete).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(mountain.exists());
        row(screen, 0).findViewById(R.id.img_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(mountain.exists());
        // After a delete the list rebinds, so the wait lasts until row 0 is laid out again.
        TestDevice.waitFor(() -> row(screen, 0) != null);
        assertEquals(1, screen.adapter.getItemCount());
        assertRow(screen, 0, "lake.jpg", lake);

        // save copies the row's file beside it; pull to refresh reads the list again and stops the indicator
        row(screen, 0).findViewById(R.id.img_save).performClick();
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        // The copy is named lake_2.jpg and has the same length as lake.jpg. A refresh then finds
        // both files.
        assertEquals(lake.length(), new File(folder, "lake_2.jpg").length());
        pull(screen.swipeRefreshLayout);
        TestDevice.waitFor(() -> screen.images.size() == 2 && !screen.swipeRefreshLayout.isRefreshing()
                && row(screen, 1) != null);
        assertEquals(2, screen.adapter.getItemCount());
        // the reloaded rows are unsaved, so each shows its save button, on a recycled row too
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.img_save).getVisibility());
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.img_save).getVisibility());

        screen.onBackPressed();
        // Back sets result code 111 for whoever started the screen.
        assertEquals(111, shadowOf(screen).getResultCode());
    }

    @Test
    public void sizesReadInKbOrMbAndADeletedFileOnlyToasts() throws Exception {
        TestDevice.grantPhotoAccess();
        File small = bytes("small.jpg", 256 * 1024);
        bytes("large.jpg", 1536 * 1024);
        small.setLastModified(1_000_000_000L);
        MyCompressedImages screen = open(Robolectric.buildActivity(MyCompressedImages.class));
        assertEquals("256 KB", text(row(screen, 0), R.id.txt_size));
        assertEquals("1.5 MB", text(row(screen, 1), R.id.txt_size));

        small.delete();
        row(screen, 0).findViewById(R.id.img_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
        assertEquals(2, screen.adapter.getItemCount());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void threeColumnsInLandscapeAndTwoInPortrait() throws Exception {
        TestDevice.grantPhotoAccess();
        ActivityController<MyCompressedImages> controller = Robolectric.buildActivity(MyCompressedImages.class);
        MyCompressedImages screen = open(controller);
        // Landscape qualifiers give three columns. After switching to portrait and passing the
        // configuration change, the wait lasts until the grid has two.
        assertEquals(3, ((GridLayoutManager) screen.recyclerView.getLayoutManager()).getSpanCount());

        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xhdpi");
        controller.configurationChange(new Configuration(screen.getResources().getConfiguration()));
        TestDevice.waitFor(() -> ((GridLayoutManager) screen.recyclerView.getLayoutManager()).getSpanCount() == 2);
    }

    @Test
    public void refusedAccessSaysWhereToAllowItAndTheInfoDialogOpensTheSettings() throws Exception {
        MyCompressedImages screen = Robolectric.buildActivity(MyCompressedImages.class).setup().get();
        // The permission request made at start-up is answered with every entry denied. The same
        // message then appears as a toast, and no adapter is ever created.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals(screen.getString(R.string.info_message), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.adapter == null);

        shadowOf(screen).clickMenuItem(R.id.action_info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.info_message), shadowOf(dialog).getMessage().toString());
        // Earlier started intents are cleared so the next one read is the one the dialog's
        // positive button starts.
        shadowOf(screen).clearNextStartedActivities();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + screen.getPackageName()), settings.getData());
    }

    private static MyCompressedImages open(ActivityController<MyCompressedImages> controller) throws Exception {
        MyCompressedImages screen = controller.setup().get();
        // row 0 must be bound as well as loaded, unless the list is empty, so callers can read
        // rows straight away.
        TestDevice.waitFor(() -> screen.adapter != null && !screen.swipeRefreshLayout.isRefreshing()
                && (screen.images.isEmpty() || row(screen, 0) != null));
        return screen;
    }

    /** A button of the dialog showing; its click is handled on the main looper. */
    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(MyCompressedImages screen, int position) {
        RecyclerView.ViewHolder holder = screen.recyclerView.findViewHolderForAdapterPosition(position);
        // A holder is only found for a position that is laid out, so this is null while the list
        // is still rebinding.
        return holder == null ? null : holder.itemView;
    }

    private static void assertRow(MyCompressedImages screen, int position, String name, File file) {
        View row = row(screen, position);
        assertEquals(name, text(row, R.id.txt_name));
        // The size is the length over 1024, formatted with at most two decimals and followed by "
        // KB". For example, 262,144 bytes gives "256 KB". The date uses the default date format of
        // the file's last-modified time.
        assertEquals(new java.text.DecimalFormat("##.##").format(file.length() / 1024.0) + " KB", text(row, R.id.txt_size));
        assertEquals(java.text.DateFormat.getDateInstance().format(file.lastModified()), text(row, R.id.txt_date));
    }

    /**
     * A finger drags the list down by half a screen and lets go. The spinner then settles; on a device
     * the draw pass ends its animation, which tells the listener; Robolectric does not draw, so the end
     * is called here.
     */
    private static void pull(SwipeRefreshLayout layout) {
        // All events share one down time. The finger goes down at y = 100, moves in 50-pixel steps
        // to 700 and lifts there: a 600-pixel drag, far enough that refreshing must have started
        // on release.
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        for (int y = 0; y <= 600; y += 50) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 100 + y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 700, 0));
        assertTrue(layout.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The spinner is whichever of the first two children is not the RecyclerView.
        View spinner = layout.getChildAt(0) instanceof RecyclerView ? layout.getChildAt(1) : layout.getChildAt(0);
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
    }

    private File bytes(String name, int size) throws Exception {
        // mkdirs lets the write succeed even when nothing has created the save folder yet.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
