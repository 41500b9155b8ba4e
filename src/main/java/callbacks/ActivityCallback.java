package callbacks;

import android.app.Activity;

/**
 * Carries the activity to code that needs it later. Kind 8 (the only kind): the full image
 * screen, whose window the zoom listener draws its copy into.
 */
public final class ActivityCallback {
    public final int kind;
    public Activity activity;

    public ActivityCallback(int kind) {
        this.kind = kind;
    }
}
