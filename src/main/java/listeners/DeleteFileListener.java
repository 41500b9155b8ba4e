/*
 * Click listener for a file row's delete button. It opens a confirmation dialog on the adapter's
 * activity. Only the positive button acts, handing the adapter and the stored row position to
 * DeleteImageListener.
 */
package listeners;

import android.app.AlertDialog;
import android.view.View;

import app.gallery2.DeleteImageListener;
import app.gallery2.DismissDialogListener;
import app.gallery2.FileListAdapter;

import com.dorneza.photo.compressor.reduce.size.R;

/**
 * A row's delete button (kind 1, the only kind): asks first; DeleteImageListener deletes the file
 * and the row, DismissDialogListener keeps both.
 */
public final class DeleteFileListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;
    public final int kind;

    public DeleteFileListener(FileListAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        // The position is captured when the listener is made and passed unchanged to the dialog's
        // delete action.
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The builder uses the adapter's activity as its context, so the dialog belongs to that
        // screen.
        new AlertDialog.Builder(adapter.activity)
                .setTitle(R.string.delete_image_title)
                .setMessage(R.string.delete_image_message)
                .setPositiveButton(R.string.delete_image, new DeleteImageListener(adapter, position))
                .setNegativeButton(R.string.cancel, new DismissDialogListener())
                .show();
    }
}
