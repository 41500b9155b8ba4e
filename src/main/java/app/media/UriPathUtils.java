/*
 * Turns a content or file Uri into a file-system path string, or null when it cannot. Document
 * Uris are routed by authority: external-storage ids are turned into a path directly, while
 * download and media ids, like plain content Uris, are looked up in the _data column through
 * queryDataColumn.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public final class UriPathUtils {
    /**
     * Returns _data from the first row only, or null when the query gives no cursor or no rows;
     * getColumnIndexOrThrow throws if the column is absent, and the finally block closes the
     * cursor on every path.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = { "_data" };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getFilePath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // For example the id "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                // giving the external storage directory plus "/DCIM/a.jpg"; any other volume falls
                // through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                // Newer platforms give "raw:" plus the file's path, or a prefixed id such as
                // "msf:42" that public_downloads does not hold.
                if (id.startsWith("raw:")) {
                    // Dropping the four-character prefix turns "raw:/sdcard/a.pdf" into
                    // "/sdcard/a.pdf".
                    return id.substring(4);
                } else if (!id.matches("\\d+")) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return queryDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // An id such as "image:31" selects the Images table and queries it with _id=31;
                // any type other than image, video or audio yields null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];

                Uri mediaUri = null;
                if ("image".equals(type)) {
                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }

                String selection = "_id=?";
                String[] selectionArgs = new String[]{ split[1] };
                return queryDataColumn(context, mediaUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document Uri is queried for _data as it is.
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes, and document Uris from other authorities, end here as null.
        return null;
    }
}
