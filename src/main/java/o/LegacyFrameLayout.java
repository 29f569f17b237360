package o;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public final class LegacyFrameLayout extends BaseLayout {
  public LegacyFrameLayout(Context context) {
    // Passes null attributes so both constructors share one initialization path.
    this(context, null);
  }

  public LegacyFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
