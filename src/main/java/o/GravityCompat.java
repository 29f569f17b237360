/*
 * Uses the layout-direction-aware Gravity methods on API 17 and later, and falls back to the
 * direction-free versions on older releases.
 */
package o;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;

public final class GravityCompat {
  public static void apply(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
    }else{
      Gravity.apply(gravity, w, h, container, outRect);
    }
  }
  public static int getAbsoluteGravity(int gravity, int layoutDirection) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }
    // Clearing the relative flag turns START into plain LEFT and END into plain RIGHT, since those
    // constants differ only by that bit.
    return gravity & ~Gravity.RELATIVE_LAYOUT_DIRECTION;
  }
}
