package listeners;

import android.app.Dialog;
import android.view.View;

import com.dorneza.photo.compressor.reduce.size.Activities.ResultActivity;

import utils.FileUtils;

import java.io.File;

/**
 * The action button of the result screen's dialog. "save" (case ignored) copies every result
 * into the save folder; any other action clears the selection and returns home.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final ResultActivity activity;
    public final Dialog dialog;
    public final String action;

    public DialogActionListener(ResultActivity activity, Dialog dialog, String action) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (action.equalsIgnoreCase("save")) {
            File folder = new File(FileUtils.getSaveDirectory());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // saveFile walks the list from currentIndex and reports failureCount in its toast,
            // so both start from zero for each save.
            activity.currentIndex = 0;
            activity.failureCount = 0;
            if (!activity.filePaths.isEmpty()) {
                activity.saveFile(new File((String) activity.filePaths.get(0)), folder);
            }
        } else {
            // onBackPressed clears the selection and starts MainActivity afresh.
            activity.onBackPressed();
        }
    }
}
