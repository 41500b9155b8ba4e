/*
 * Runs the app under Robolectric from system properties. launch copies the images from -Dimages,
 * performs the comma-separated -Dclick steps through perform, and calls settle after each step,
 * then prints the visible texts and writes a PNG of the top screen, with any showing dialog drawn
 * centred over it. The deques screens and startedBy are always pushed and popped together, so each
 * open screen stays paired with the request that started it. When step sees the top screen
 * finishing, it pops both and, for a request with a non-negative code, hands the finished screen's
 * result to the screen below.
 */
package com.dorneza.photo.compressor.reduce.size;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app under Robolectric, the host's part of a device. It registers the media
 * store stand-in, copies the images of the folder -Dimages into the emulated Pictures folder, grants
 * photo access, starts MainActivity, performs the steps of -Dclick (view id names, "item:N" for the
 * Nth row of the shown dialog's or screen's list or grid, "back"), follows every screen the app opens and hands
 * results back, then prints the texts of the screen reached and writes its screenshot to -Dshot.
 * Its name is outside Surefire's default includes, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * Top of the deque is the screen that steps act on and whose started intents step reads.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Parallel to screens: entry n is the request that opened screen n.
     */
    private final Deque<ShadowActivity.IntentForResult> startedBy = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        TestDevice.start();
        File pictures = TestDevice.pictures();
        String folder = System.getProperty("images", "");
        // An empty property means no copying; listFiles gives null when the path is not a
        // directory.
        File[] images = folder.isEmpty() ? null : new File(folder).listFiles();
        if (images != null) {
            for (File image : images) {
                // Subfolders are skipped; without REPLACE_EXISTING, Files.copy throws if a file of
                // that name already exists in Pictures.
                if (image.isFile()) Files.copy(image.toPath(), new File(pictures, image.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        TestDevice.grantPhotoAccess();

        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        // MainActivity was not started by any request; code -1 means no result is ever delivered
        // for it, and step never pops the last screen.
        startedBy.push(new ShadowActivity.IntentForResult(null, -1, null));
        settle();
        // Empty entries, from an unset property or a stray comma, are skipped.
        for (String step : System.getProperty("click", "").split(",")) {
            if (step.isEmpty()) continue;
            Activity current = screens.peek().get();
            // perform reports whether a view handled the click.
            System.out.println("step " + step + " on " + current.getClass().getSimpleName() + " -> " + perform(current, step));
            settle();
        }
        Activity current = screens.peek().get();
        System.out.println("screen: " + current.getClass().getName());
        dump(current.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so only a showing one is dumped and
        // drawn.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        View root = current.getWindow().getDecorView();
        // The bitmap is sized to the screen's decor view; the dialog is drawn onto the same
        // canvas.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            // Shifts the origin so the dialog lands centred on the screen.
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File out = new File(System.getProperty("shot", "target/launch.png"));
        // Creates the folder of the output path, which may not exist yet.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static boolean perform(Activity activity, String step) {
        if (step.equals("back")) {
            activity.onBackPressed();
            return true;
        }
        if (step.startsWith("item:")) {
            // "item:3" gives position 3, counted in the adapter.
            int position = Integer.parseInt(step.substring(5));
            Dialog shown = ShadowDialog.getLatestDialog();
            // A showing dialog's list takes priority over the screen's.
            View list = shown != null && shown.isShowing() ? findList(shown.getWindow().getDecorView()) : null;
            if (list == null) list = findList(activity.getWindow().getDecorView());
            if (list instanceof AdapterView) {
                AdapterView<?> adapterView = (AdapterView<?>) list;
                // AdapterView children are only the visible rows: position 12 with first visible
                // 10 is child 2.
                View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
                // A row with its own click listener handles the click; otherwise the adapter's
                // item click listener gets it.
                return row.performClick() || adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
            }
            if (list instanceof RecyclerView) {
                RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
                // findViewHolderForAdapterPosition gives null for a row that is not laid out, and
                // the step then reports false.
                return holder != null && holder.itemView.performClick();
            }
            return false;
        }
        // The step is resolved first as an id name in the app, then in the android package, such
        // as button1 in system dialogs.
        int id = activity.getResources().getIdentifier(step, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(step, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched before the activity, so a view id present in both hits the
        // dialog.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) view = activity.findViewById(id);
        return view != null && view.performClick();
    }

    private static View findList(View view) {
        // Searches depth first and returns the first list or recycler; one that is not shown ends
        // its branch without its children being searched.
        if (view instanceof AdapterView || view instanceof RecyclerView) return view.isShown() ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until nothing changes for two seconds (background compression and loading
     * post back to it), opening the screens the app starts and returning the results of finished ones.
     */
    private void settle() throws Exception {
        // The wall clock is used because background work runs in real time.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idle();
            // Any opened or closed screen restarts the two-second window.
            if (step()) quietSince = System.currentTimeMillis();
            // The pause gives background threads time to post their results to the main looper.
            Thread.sleep(20);
        }
    }

    private boolean step() {
        Activity current = screens.peek().get();
        // startActivity calls are read from this queue as well, with a negative request code,
        // which is why results are delivered only for codes of 0 or more.
        ShadowActivity.IntentForResult started = shadowOf(current).getNextStartedActivityForResult();
        if (started != null) {
            Intent intent = started.intent;
            // Intents with no component or another package, such as a share chooser, are logged
            // and dropped, yet still count as a change.
            if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(current.getPackageName())) {
                System.out.println("started outside the app: " + intent);
                return true;
            }
            try {
                // The screen class is loaded from the intent's class name and built with that
                // intent, so it sees the same extras.
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(Robolectric.buildActivity(screen, intent).setup());
                startedBy.push(started);
                System.out.println("opened " + screen.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
        // The bottom screen is never popped, even when it finishes.
        if (current.isFinishing() && screens.size() > 1) {
            ActivityController<? extends Activity> done = screens.pop();
            ShadowActivity.IntentForResult request = startedBy.pop();
            ShadowActivity finished = shadowOf(done.get());
            Activity below = screens.peek().get();
            if (request.requestCode >= 0) {
                shadowOf(below).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
            }
            System.out.println("closed " + done.get().getClass().getSimpleName());
            // Screens below that have also finished are dropped too, without receiving or
            // delivering results.
            while (screens.size() > 1 && screens.peek().get().isFinishing()) {
                screens.pop();
                startedBy.pop();
            }
            return true;
        }
        return false;
    }

    private static void dump(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id, or with a negative generated one, are printed without a name.
        String id = view.getId() == View.NO_ID || view.getId() < 0 ? "" : " #" + idName(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + id + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // Ids with no resource entry fall back to their number.
            return String.valueOf(view.getId());
        }
    }
}
