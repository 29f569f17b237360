/*
 * Callback taking a touch target, an int, a MotionEvent, a point and details, and returning a
 * boolean.
 */
package app;

import android.graphics.PointF;
import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean onTouch(TouchTarget target, int i, MotionEvent motionEvent, PointF pointF, TouchDetails details);
}
