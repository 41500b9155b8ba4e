package app.compress;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;

import app.media.ResultStore;

import launch.setup.ActivityInitializer;

/**
 * A row of the drawer's language list: the code at that position is stored, so every screen starts
 * in it from now on, and applied at once by recreating the home screen.
 */
public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final String[] codes;
    public final Dialog dialog;

    public LanguageItemClickListener(MainActivity activity, String[] codes, Dialog dialog) {
        this.activity = activity;
        this.codes = codes;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code = codes[position];
        ResultStore.prefs.edit().putString("APP_LANGUAGE", code).apply();
        ActivityInitializer.applyLanguage(activity, code);
        // Closed before the recreation, so the dialog does not outlive its window.
        dialog.dismiss();
        activity.recreate();
    }
}
