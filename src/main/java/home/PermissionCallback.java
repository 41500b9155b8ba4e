package home;

import android.widget.Toast;

import com.dorneza.photo.compressor.reduce.size.Activities.MainActivity;
import com.dorneza.photo.compressor.reduce.size.R;

import callback.Action;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import startup.AppStartupConfig;

/**
 * Receives the answer of the media permission request. Granted runs the waiting action, which
 * opens the picker; denied only tells the user the permission is needed.
 */
public final class PermissionCallback implements Function1<Boolean, Unit> {
    public final MainActivity activity;
    public final Action<AppStartupConfig> action;

    public PermissionCallback(MainActivity activity, Action<AppStartupConfig> action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final Unit invoke(Boolean granted) {
        if (granted) {
            action.invoke(new AppStartupConfig(activity.getPendingAction()));
        } else {
            Toast.makeText(activity, activity.getString(R.string.permission_needed), Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
