package app.compress;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorneza.photo.compressor.reduce.size.Activities.CompressOptionsActivity;
import com.dorneza.photo.compressor.reduce.size.Activities.CompressionActivity;
import com.dorneza.photo.compressor.reduce.size.R;

/**
 * The target size dialog's compress button: the size is turned into bytes and compression starts
 * with option 4. An empty or non-numeric size only shows a toast and the dialog stays.
 */
public final class SizeDialogListener implements View.OnClickListener {
    public final CompressOptionsActivity activity;
    public final EditText sizeInput;
    public final Spinner unitSpinner;
    public final AlertDialog dialog;

    public SizeDialogListener(CompressOptionsActivity activity, EditText sizeInput, Spinner unitSpinner, AlertDialog dialog) {
        this.activity = activity;
        this.sizeInput = sizeInput;
        this.unitSpinner = unitSpinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        double value;
        try {
            value = Double.parseDouble(sizeInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(activity, activity.getString(R.string.TEXT_ENTER_SIZE), Toast.LENGTH_SHORT).show();
            return;
        }
        // Spinner positions are 0 KB, 1 MB and 2 Bytes.
        long bytes;
        switch (unitSpinner.getSelectedItemPosition()) {
            case 0:
                bytes = (long) (value * 1024);
                break;
            case 1:
                bytes = (long) (value * 1024 * 1024);
                break;
            default:
                bytes = (long) value;
                break;
        }
        dialog.dismiss();
        Intent intent = new Intent(activity, CompressionActivity.class);
        intent.putExtra("coming_from", "compress");
        intent.putExtra("option_id", 4);
        intent.putExtra("size", bytes);
        activity.startActivity(intent);
        // Finishing removes the options screen from the back stack, as options 1 to 3 do.
        activity.finish();
    }
}
