/*
 * Save-button handler that copies a compressed item's file into the directory from
 * FileUtils.getSaveDirectory under a name that does not clash, registers the copy with the media
 * scanner, and marks the item saved. The copy result travels through the adapter's saveSucceeded
 * flag, which is reset before the copy, cleared by the catch and read afterwards to pick the
 * toast. Every path past the early return that does not rethrow ends with notifyDataSetChanged.
 */
package app.gallery2;

import com.dorneza.photo.compressor.reduce.size.R;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import model.ImageItem;

import utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public final class SaveImageListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public SaveImageListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        FileListAdapter adapter = this.adapter;
        ArrayList<ImageItem> arrayList = adapter.files;
        int position = this.position;
        // An item already saved returns at once, without a toast or a refresh.
        if (arrayList.get(position).saved) {
            return;
        }
        String absolutePath = arrayList.get(position).path;
        String str = arrayList.get(position).fileName;
        adapter.saveSucceeded = true;
        File file = new File(FileUtils.getSaveDirectory());
        Context context = adapter.activity;
        // mkdir creates only the last directory level, so a missing parent makes it fail and only
        // the toast follows.
        if (!file.exists() && !file.mkdir()) {
            Toast.makeText(context, context.getString(R.string.folder_not_created), Toast.LENGTH_SHORT).show();
        } else {
            // The first free of "_2", "_3" and so on is added. For example, photo.jpg becomes
            // photo_2.jpg, or photo_3.jpg when that exists too, and a dotless name such as photo
            // becomes photo_2.
            String name = str;
            // Each candidate is built from name, the original file name, so suffixes replace one
            // another instead of piling up: photo_3.jpg follows photo_2.jpg, not photo_2_3.jpg.
            for (int n = 2; new File(file, str).exists(); n++) {
                // Add "_n" to the base name and keep the extension.
                int dot = name.lastIndexOf('.');
                str = dot >= 0 ? name.substring(0, dot) + "_" + n + name.substring(dot) : name + "_" + n;
            }
            File file2 = new File(absolutePath);
            File file3 = new File(file.getPath(), str);
            FileChannel channel = null;
            FileChannel channel2 = null;
            try {
                try {
                    channel = new FileInputStream(file2).getChannel();
                    channel2 = new FileOutputStream(file3).getChannel();
                    // Copies the source's full size, starting at offset 0, into the new file.
                    channel.transferTo(0L, channel.size(), channel2);
                    // The scan runs only when the copy did not throw, so the media store learns of
                    // the file only after it is written.
                    MediaScannerConnection.scanFile(context, new String[]{file3.toString()}, null, new MediaScanNoOpListener());
                    try {
                        channel.close();
                        if (channel2 != null) {
                            channel2.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e3) {
                    // Any exception while opening, copying or scanning clears the flag, which
                    // later selects the file_not_saved toast.
                    adapter.saveSucceeded = false;
                    e3.printStackTrace();
                    try {
                        if (channel != null) {
                            channel.close();
                        }
                        if (channel2 != null) {
                            channel2.close();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                try {
                    if (channel != null) {
                        channel.close();
                    }
                    if (channel2 != null) {
                        channel2.close();
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                throw th;
            }
            if (!adapter.saveSucceeded) {
                CharSequence string = context.getString(R.string.file_not_saved, "1");
                Toast.makeText(context, string, Toast.LENGTH_LONG).show();
            } else {
                // Marking the item saved makes the refresh below hide its save button and badge.
                arrayList.get(position).saved = true;
                Toast.makeText(context, context.getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
            }
        }
        adapter.notifyDataSetChanged();

    }
}
