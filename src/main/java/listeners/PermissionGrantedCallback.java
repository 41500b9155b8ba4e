package listeners;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.compress.BackgroundTask;

import com.dorneza.photo.compressor.reduce.size.Activities.MyCompressedImages;
import com.dorneza.photo.compressor.reduce.size.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Result of My Compressed Images' permission request: granted loads the images; refused stops the
 * refresh indicator and says where access is given.
 */
public final class PermissionGrantedCallback implements Function1<Boolean, Unit> {
    public final MyCompressedImages activity;

    public PermissionGrantedCallback(MyCompressedImages activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Boolean granted) {
        if (granted) {
            activity.loadImages();
        } else {
            new Handler(Looper.getMainLooper()).post(new BackgroundTask(activity, 2));
            Toast.makeText(activity, activity.getString(R.string.info_message), Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}
