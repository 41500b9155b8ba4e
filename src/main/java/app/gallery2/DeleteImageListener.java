/*
 * Confirm-button handler of a delete dialog for one row of a FileListAdapter. It closes the
 * dialog, deletes the row's file from disk, tells the media scanner about the removed path, drops
 * the item from the adapter's list and refreshes every row.
 */
package app.gallery2;

import com.dorneza.photo.compressor.reduce.size.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.zipoapps.premiumhelper.PremiumHelper;

import model.ImageItem;

import java.io.File;

public final class DeleteImageListener implements DialogInterface.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public DeleteImageListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int position = this.position;
        FileListAdapter adapter = this.adapter;
        dialogInterface.dismiss();
        try {
            File file = new File(((ImageItem) adapter.files.get(position)).path);
            Activity ctx = adapter.activity;
            // A missing file or a failed delete only shows a toast and returns, leaving the list
            // and rows unchanged.
            if (!file.exists()) {
                Toast.makeText(ctx, ctx.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!file.delete()) {
                Toast.makeText(ctx, ctx.getString(R.string.unable_to_delete), Toast.LENGTH_SHORT).show();
                return;
            }
            MediaScannerConnection.scanFile(ctx, new String[]{file.toString()}, null, new MediaScanNoOpListenerAlt());
            // Removal follows the disk delete, so an item leaves the list only once its file is
            // gone; rebinding then gives each remaining row its new position.
            adapter.files.remove(position);
            if (ctx != null) {
                PremiumHelper inst = PremiumHelper.Companion.getInstance();
                PremiumHelper.l(inst, ctx, null, false, 16);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
