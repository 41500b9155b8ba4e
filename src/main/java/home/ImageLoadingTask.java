package home;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.dorneza.photo.compressor.reduce.size.Activities.AdvanceActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.CompressOptionsActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.ConvertActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.ResizeImageActivity;

import java.io.File;
import java.util.ArrayList;

import app.media.BackgroundTask;
import app.media.UriPathUtils;

import model.ImageItem;

import utils.FileUtils;

/**
 * Reads the picked images off the main thread, one ImageItem per Uri, then adds them to the
 * selection and opens the screen of the pending home action.
 */
public final class ImageLoadingTask extends BackgroundTask {
    public final MainActivity activity;
    public final ArrayList<Uri> uris;
    private final ArrayList<ImageItem> loaded = new ArrayList<>();

    public ImageLoadingTask(MainActivity activity, ArrayList<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    public final void runInBackground() {
        if (uris == null) return;
        for (Uri uri : uris) {
            try {
                // path is the file on disk, which the compression reads; source stays the Uri
                // for the previews.
                String path = UriPathUtils.getFilePath(activity, uri);
                File file = new File(path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are decoded, no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                String fileName = displayName(uri, file);
                int dot = fileName.lastIndexOf('.');

                ImageItem imageItem = new ImageItem();
                imageItem.path = path;
                imageItem.source = uri.toString();
                imageItem.uri = uri.toString();
                imageItem.fileName = fileName;
                imageItem.title = dot > 0 ? fileName.substring(0, dot) : fileName;
                imageItem.extension = "." + FileUtils.getExtension(activity, uri);
                imageItem.size = file.length();
                imageItem.width = options.outWidth;
                imageItem.height = options.outHeight;
                imageItem.resolution = options.outWidth + "x" + options.outHeight;
                loaded.add(imageItem);
            } catch (Exception e) {
                // An image that cannot be read is left out of the selection.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPostExecute() {
        MainActivity.selectedImages.addAll(loaded);
        String action = activity.getPendingAction();
        Class<?> screen;
        if ("compress".equals(action)) {
            screen = CompressOptionsActivity.class;
        } else if ("resize".equals(action)) {
            screen = ResizeImageActivity.class;
        } else if ("convert".equals(action)) {
            screen = ConvertActivity.class;
        } else if ("advance".equals(action)) {
            screen = AdvanceActivity.class;
        } else {
            return;
        }
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * The provider's display name, e.g. "photo.jpg"; the file's own name when it has none.
     */
    private String displayName(Uri uri, File file) {
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getName();
    }
}
