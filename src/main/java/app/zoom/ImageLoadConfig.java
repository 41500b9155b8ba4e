package app.zoom;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import callbacks.ActivityCallback;

/**
 * Pinch zoom set up on one image: the touch listener that build() attaches to it.
 */
public final class ImageLoadConfig {
    public final ImageZoomTouchListener touchListener;

    public ImageLoadConfig(ImageZoomTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public static final class Builder {
        /**
         * true lets the zoomed copy overshoot a little as it springs back; false eases it back.
         */
        public boolean animated;
        /**
         * Holds the activity whose window shows the zoomed copy.
         */
        public ActivityCallback callback;
        public ImageView imageView;

        public final ImageLoadConfig build() {
            Context context = imageView.getContext();
            ImageZoomTouchListener listener = new ImageZoomTouchListener();
            listener.activityRef = callback;
            listener.sourceImage = imageView;
            listener.scaleDetector = new ScaleGestureDetector(context, listener);
            listener.gestureDetector = new GestureDetector(context, new GestureListener(listener));
            // Idle, unscaled, with no gesture points yet.
            listener.scale = 1.0f;
            listener.touchMode = 0;
            listener.lastPoint = new PointF();
            listener.startPoint = new PointF();
            listener.interpolator = animated ? new OvershootInterpolator() : new AccelerateDecelerateInterpolator();
            listener.resetAction = new ResetRunnable(listener);
            imageView.setOnTouchListener(listener);
            return new ImageLoadConfig(listener);
        }
    }
}
