/*
 * Runs as the end action of the zoom-out animation. It removes the backdrop and the copy from the
 * decor view, shows the source again, clears the zoom state and restores the default system UI
 * flags, leaving the listener ready for a new gesture.
 */
package app.zoom;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorneza.photo.compressor.reduce.size.Activities.FullImageActivity;

public final class ResetRunnable
    implements Runnable
{

    public final ImageZoomTouchListener owner;

    @Override
    public final void run()
    {
        ImageZoomTouchListener listener = owner;
        View background = listener.backgroundView;
        ((ViewGroup)((FullImageActivity) listener.activityRef.activity).getWindow().getDecorView()).removeView(background);
        ImageView zoom = listener.zoomImage;
        ((ViewGroup)((FullImageActivity) listener.activityRef.activity).getWindow().getDecorView()).removeView(zoom);
        // The original reappears only after the copy is removed.
        listener.sourceImage.setVisibility(View.VISIBLE);
        listener.zoomImage = null;
        // Fresh points replace the ones the finished gesture used; clearing animating lets onTouch
        // handle input again, with touchMode back at idle.
        listener.startPoint = new PointF();
        listener.lastPoint = new PointF();
        listener.animating = false;
        listener.touchMode = 0;
        ((ViewGroup)((FullImageActivity) listener.activityRef.activity).getWindow().getDecorView()).setSystemUiVisibility(0);
    }

    public ResetRunnable(ImageZoomTouchListener owner)
    {
        this.owner = owner;
    }
}
