package utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class FileUtils {

    /**
     * Extension without the dot: from the MIME type for a content Uri, else from the path, e.g.
     * "/a/photo.jpg" gives "jpg". It is null or empty when neither tells.
     */
    public static String getExtension(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        }
        return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
    }

    public static double bytesToMegabytes(long bytes) {
        return bytes / (1024.0 * 1024.0);
    }

    /**
     * The folder the results are saved to, Pictures/ReducePhotoSize, which My Compressed Images
     * lists.
     */
    public static String getSaveDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ReducePhotoSize").getPath();
    }
}
