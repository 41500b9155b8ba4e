package home;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;

/**
 * What every home card does on a click: remember the action, set how many images the picker may
 * return for it, then open the picker, asking for media access first when it is not held yet.
 */
public final class HomeCards {

    public static void pickImagesFor(MainActivity activity, String action) {
        activity.setPendingAction(action);
        activity.applySizeLimit(action);
        if (activity.hasMediaPermissions()) {
            activity.openAlbumPicker();
        } else {
            activity.requestMediaPermissions(config -> activity.openAlbumPicker());
        }
    }
}
