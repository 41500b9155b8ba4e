/*
 * Gesture callbacks owned by an ImageZoomTouchListener. Double tap and confirmed single tap both
 * return true, so the event counts as consumed, and long press returns nothing. Each callback only
 * dereferences owner, so a null owner throws NullPointerException.
 */
package app.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
    public final ImageZoomTouchListener owner;

    public GestureListener(ImageZoomTouchListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionevent)
    {
        owner.getClass();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
        owner.getClass();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        owner.getClass();
        return true;
    }
}
