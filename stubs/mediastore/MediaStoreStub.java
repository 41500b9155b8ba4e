// Stand-in for the device's MediaStore provider (authority "media"), images only, for running without a device.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves content://media/external/images/media and .../media/<id> from the jpg/jpeg/png/webp files
 * under Environment.getExternalStorageDirectory(), with the MediaStore column names (_id, _data,
 * width, height, _size, _display_name, title, orientation, bucket_display_name, datetaken,
 * mime_type). Each query rescans the files into an in-memory SQLite table and runs the caller's
 * projection, selection, arguments and sort order on it. Ids stay the same for a file for the
 * provider's lifetime. openFile gives read-only access to an id's file;
 * delete of an id deletes the file.
 */
public class MediaStoreStub extends ContentProvider {
    public static final String AUTHORITY = "media";
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final String TABLE = "images";

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final Map<String, Long> idsByPath = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "external/images/media", IMAGES);
        matcher.addURI(AUTHORITY, "external/images/media/#", IMAGE_ID);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        int match = matcher.match(uri);
        if (match == UriMatcher.NO_MATCH) return null;
        String where = selection;
        if (match == IMAGE_ID) {
            String byId = Media._ID + "=" + ContentUris.parseId(uri);
            where = selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY, "
                    + Media.DATA + " TEXT, " + Media.WIDTH + " INTEGER, " + Media.HEIGHT + " INTEGER, "
                    + Media.SIZE + " INTEGER, " + Media.DISPLAY_NAME + " TEXT, " + Media.TITLE + " TEXT, "
                    + Media.ORIENTATION + " INTEGER, " + Media.BUCKET_DISPLAY_NAME + " TEXT, "
                    + Media.DATE_TAKEN + " INTEGER, " + Media.MIME_TYPE + " TEXT)");
            for (File file : scan()) {
                db.insert(TABLE, null, rowFor(file));
            }
            try (Cursor rows = db.query(TABLE, projection, where, selectionArgs, null, null, sortOrder)) {
                MatrixCursor copy = new MatrixCursor(rows.getColumnNames(), rows.getCount());
                while (rows.moveToNext()) {
                    Object[] values = new Object[rows.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        switch (rows.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER: values[i] = rows.getLong(i); break;
                            case Cursor.FIELD_TYPE_FLOAT: values[i] = rows.getDouble(i); break;
                            case Cursor.FIELD_TYPE_BLOB: values[i] = rows.getBlob(i); break;
                            case Cursor.FIELD_TYPE_NULL: values[i] = null; break;
                            default: values[i] = rows.getString(i);
                        }
                    }
                    copy.addRow(values);
                }
                if (getContext() != null) copy.setNotificationUri(getContext().getContentResolver(), uri);
                return copy;
            }
        } finally {
            db.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case IMAGES:
                return "vnd.android.cursor.dir/image";
            case IMAGE_ID:
                File file = fileFor(uri);
                return file == null ? null : mimeType(file.getName());
            default:
                return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Any mode other than "r" throws here, unlike MediaStore, which also opens media the app
        // owns for writing.
        if (!"r".equals(mode)) throw new FileNotFoundException("Read-only: " + uri + " mode " + mode);
        File file = matcher.match(uri) == IMAGE_ID ? fileFor(uri) : null;
        if (file == null || !file.isFile()) throw new FileNotFoundException("No image for " + uri);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only a single-image Uri can be deleted here, and the selection and its arguments are
        // ignored, unlike MediaStore, which also deletes the rows a selection picks from the
        // collection Uri.
        if (matcher.match(uri) != IMAGE_ID) throw new UnsupportedOperationException("Delete only by id: " + uri);
        File file = fileFor(uri);
        if (file == null || !file.delete()) return 0;
        if (getContext() != null) getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting throws here, unlike MediaStore, which creates a new media row and returns its
        // Uri.
        throw new UnsupportedOperationException("insert is not supported: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating throws here, unlike MediaStore, which changes the columns of the matched rows
        // and returns their count.
        throw new UnsupportedOperationException("update is not supported: " + uri);
    }

    /** The file behind an id Uri, rescanning once if the id has not been seen yet. */
    private synchronized File fileFor(Uri uri) {
        long id = ContentUris.parseId(uri);
        File file = pathFor(id);
        if (file == null) {
            scan();
            file = pathFor(id);
        }
        return file;
    }

    private File pathFor(long id) {
        for (Map.Entry<String, Long> entry : idsByPath.entrySet()) {
            if (entry.getValue() == id) return new File(entry.getKey());
        }
        return null;
    }

    /** Current image files under external storage; gives new ones an id. */
    private List<File> scan() {
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), found);
        for (File file : found) {
            String path = file.getAbsolutePath();
            if (!idsByPath.containsKey(path)) idsByPath.put(path, nextId++);
        }
        return found;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (mimeType(child.getName()) != null) {
                out.add(child);
            }
        }
    }

    private ContentValues rowFor(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File parent = file.getParentFile();
        ContentValues row = new ContentValues();
        row.put(Media._ID, idsByPath.get(file.getAbsolutePath()));
        row.put(Media.DATA, file.getAbsolutePath());
        row.put(Media.WIDTH, Math.max(bounds.outWidth, 0));
        row.put(Media.HEIGHT, Math.max(bounds.outHeight, 0));
        row.put(Media.SIZE, file.length());
        row.put(Media.DISPLAY_NAME, name);
        row.put(Media.TITLE, dot > 0 ? name.substring(0, dot) : name);
        // Orientation is always 0 here, unlike MediaStore, which reads it from the image's EXIF
        // data.
        row.put(Media.ORIENTATION, 0);
        row.put(Media.BUCKET_DISPLAY_NAME, parent == null ? null : parent.getName());
        // DATE_TAKEN is the file's last-modified time here, while MediaStore takes it from the
        // image's capture metadata when that is present.
        row.put(Media.DATE_TAKEN, file.lastModified());
        row.put(Media.MIME_TYPE, mimeType(name));
        return row;
    }

    /** The image MIME type for a file name, or null when it is not jpg/jpeg/png/webp. */
    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".webp")) return "image/webp";
        return null;
    }

}
