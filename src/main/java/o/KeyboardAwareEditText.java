/*
 * On gaining focus, this edit text passes 16 to a helper and keeps the value it returns. On losing
 * focus it passes that stored value back and then hands the helper the view itself.
 */
package o;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.pspdfkit.framework.yf;

public class KeyboardAwareEditText extends BaseEditText {

  /**
   * Starts at 48, so a focus loss with no earlier focus gain passes 48.
   */
  private int inputGravity = 48;

  public KeyboardAwareEditText(final Context context) {
    super(context);
  }

  public KeyboardAwareEditText(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public KeyboardAwareEditText(final Context context, final AttributeSet attrs,
      final int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFocusChanged(final boolean focused, final int direction,
      final Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    if (focused) {
      // Keep the previous value so it can be restored when focus is lost.
      inputGravity = yf.a(getContext(), 16);
    } else {
      // The saved value is passed back before the second helper call, which takes this view.
      yf.a(getContext(), inputGravity);
      yf.a(this);
    }
  }
}
