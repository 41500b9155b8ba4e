/*
 * Pinch-to-zoom for an ImageView. When a second finger lands, it renders the image into a bitmap
 * copy and places that copy over the window's decor view at the same spot, above a backdrop. The
 * copy then follows the two-finger midpoint, and onScale scales it while darkening the backdrop.
 * When a finger lifts, the copy animates back and ResetRunnable removes the overlay. touchMode is
 * 0 when idle, 1 with one finger and 2 while zooming. The detectors, points, interpolator,
 * resetAction and activityRef must be set before the first touch arrives.
 */
package app.zoom;

import callbacks.ActivityCallback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.dorneza.photo.compressor.reduce.size.Activities.FullImageActivity;

public final class ImageZoomTouchListener implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Cap on the backdrop alpha as a fraction: 0.75 times 255 gives 191.
     */
    final float MIN_ALPHA = 0.75f;
    final float MIN_SCALE = 1.0f;
    public ActivityCallback activityRef;
    public View backgroundView;
    public boolean animating;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public float scale;
    public ImageView sourceImage;
    public int touchMode;
    public ImageView zoomImage;
    /**
     * Finger midpoint captured when zoom began; each move subtracts it to get how far the fingers
     * have dragged.
     */
    public PointF lastPoint;
    public Point originPoint;
    public PointF startPoint;
    public Interpolator interpolator;
    public ResetRunnable resetAction;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Touches with more than two pointers, and any touch during the return animation, still
        // return true but reach neither detector nor the mode logic.
        if (!this.animating && motionEvent.getPointerCount() <= 2) {
            this.scaleDetector.onTouchEvent(motionEvent);
            this.gestureDetector.onTouchEvent(motionEvent);
            // Masking strips the pointer index, so a second pointer's down and up events match too.
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                int mode = this.touchMode;
                if (mode == 0) {
                    this.touchMode = 1;
                } else if (mode == 1) {
                    // Second pointer: lift a snapshot of the image into the window's decor view
                    this.touchMode = 2;
                    setMidPoint(this.lastPoint, motionEvent);
                    View source = this.sourceImage;
                    ImageView imageView = new ImageView(source.getContext());
                    this.zoomImage = imageView;
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(source.getWidth(), source.getHeight()));
                    ImageView imageView2 = this.zoomImage;
                    // The copy is a software render of the source at its current size, so it shows
                    // exactly what the view shows, at a cost of 4 bytes per pixel for each zoom.
                    Bitmap createBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    source.draw(new Canvas(createBitmap));
                    imageView2.setImageBitmap(createBitmap);
                    int[] iArr = new int[2];
                    source.getLocationInWindow(iArr);
                    Point point = new Point(iArr[0], iArr[1]);
                    this.originPoint = point;
                    this.zoomImage.setX((float) point.x);
                    this.zoomImage.setY((float) this.originPoint.y);
                    // The backdrop view is reused across zooms; setting its background resource to
                    // 0 clears the tint left over from the previous zoom.
                    if (this.backgroundView == null) {
                        this.backgroundView = new View(source.getContext());
                    }
                    this.backgroundView.setBackgroundResource(0);
                    // The backdrop is added before the copy, so the copy draws above it.
                    View background = this.backgroundView;
                    ((ViewGroup) (((FullImageActivity) this.activityRef.activity).getWindow()
                            .getDecorView())).addView(background);
                    ImageView zoom = this.zoomImage;
                    ((ViewGroup) (((FullImageActivity) this.activityRef.activity).getWindow()
                            .getDecorView())).addView(zoom);
                    // Flags every ancestor up the parent chain so that none intercepts the rest of
                    // this gesture.
                    requestDisallowInterceptRecursively(source.getParent());
                    // The original keeps its layout space, but only the copy shows.
                    source.setVisibility(View.INVISIBLE);
                    ((ViewGroup) (((FullImageActivity) this.activityRef.activity).getWindow()
                            .getDecorView())).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_POINTER_UP) {
                int i = this.touchMode;
                // From mode 1 the mode falls to 0 and is stored below; mode 0 returns at once with
                // nothing to end.
                if (i == 1) {
                    i = 0;
                } else if (i != 2) {
                    return true;
                } else {
                    // Animate the zoomed copy back to its origin, then reset state
                    // Blocks all touch input until resetAction clears this flag at the end of the
                    // animation.
                    this.animating = true;
                    // Lifting even one of two fingers ends the zoom; scale returns to 1 so that
                    // the copy lines up with the hidden source before resetAction removes it.
                    this.zoomImage.animate()
                            .x((float) this.originPoint.x)
                            .y((float) this.originPoint.y)
                            .scaleX(this.MIN_SCALE)
                            .scaleY(this.MIN_SCALE)
                            .setInterpolator(this.interpolator)
                            .withEndAction(this.resetAction)
                            .start();
                    return true;
                }
                this.touchMode = i;
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (this.touchMode == 2) {
                    // The copy sits at originPoint plus how far the midpoint has moved since zoom
                    // began; startPoint serves as scratch for this. For example, with origin (100,
                    // 200), start midpoint (300, 400) and current midpoint (320, 380), the copy
                    // goes to (120, 180).
                    setMidPoint(this.startPoint, motionEvent);
                    PointF pointF = this.startPoint;
                    PointF lastPointF = this.lastPoint;
                    pointF.x -= lastPointF.x;
                    pointF.y -= lastPointF.y;
                    pointF.x += (float) this.originPoint.x;
                    pointF.y += (float) this.originPoint.y;
                    this.zoomImage.setX(pointF.x);
                    this.zoomImage.setY(this.startPoint.y);
                }
                return true;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Without a copy there is nothing to scale, so the event is not consumed.
        if (this.zoomImage == null) {
            return false;
        }
        float f = this.scale;
        this.scale = scaleGestureDetector.getScaleFactor() * f;
        // Clamped to the range 1 to 5, so pinching inward never shrinks the copy below its
        // original size.
        this.scale = Math.max(this.MIN_SCALE, Math.min(this.scale, 5.0f));
        this.zoomImage.setScaleX(this.scale);
        this.zoomImage.setScaleY(this.scale);
        // Alpha is (scale - 1) / 4 * 2, capped at 0.75, times 255. For example, scale 2 gives 0.5,
        // so alpha 127; any scale of 2.5 or more hits the cap of 191.
        this.backgroundView
                .setBackgroundColor(Color.argb((int) (Math.min(this.MIN_ALPHA, ((this.scale - this.MIN_SCALE) / 4.0f) * 2.0f)
                        * 255.0f), 0, 0, 0));
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        if (this.zoomImage != null) {
            return true;
        }
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        // Each pinch starts again from 1; the copy's own scale is left for the return animation to
        // undo.
        this.scale = this.MIN_SCALE;
    }

    /**
     * Sets point to the middle between the first two pointers.
     */
    public static void setMidPoint(PointF point, MotionEvent motionEvent) {
        // Needs a second pointer. For example, pointers at (0, 0) and (100, 40) give (50, 20).
        point.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2, (motionEvent.getY(0) + motionEvent.getY(1)) / 2);
    }

    public static void requestDisallowInterceptRecursively(ViewParent viewParent) {
        // Recurses until getParent returns null, flagging each level on the way up.
        viewParent.requestDisallowInterceptTouchEvent(true);
        if (viewParent.getParent() != null) {
            requestDisallowInterceptRecursively(viewParent.getParent());
        }
    }
}
