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
 * Result of My Compressed Images' storage permission request (below API 33): refused stops the
 * refresh indicator and says where access is given; granted loads the images.
 */
public final class PermissionDeniedCallback implements Function1<Boolean, Unit> {
    public final MyCompressedImages activity;

    public PermissionDeniedCallback(MyCompressedImages activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Boolean granted) {
        if (!granted) {
            new Handler(Looper.getMainLooper()).post(new BackgroundTask(activity, 2));
            Toast.makeText(activity, activity.getString(R.string.info_message), Toast.LENGTH_LONG).show();
        } else {
            activity.loadImages();
        }
        return Unit.INSTANCE;
    }
}
