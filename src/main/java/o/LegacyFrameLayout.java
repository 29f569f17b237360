/*
 * Defines a FrameLayout subclass with no added behavior; the one-argument constructor passes null
 * attributes for construction from code.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@Deprecated
public final class LegacyFrameLayout extends FrameLayout {
  public LegacyFrameLayout(Context context) {
    this(context, null);
  }

  public LegacyFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
