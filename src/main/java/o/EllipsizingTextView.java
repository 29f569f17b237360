/*
 * Provides a TextView capped at four lines, starting at 18sp, that shrinks its text when the
 * fourth line gets ellipsized. Each measure pass that finds ellipsis lowers the size by 2px and
 * measures again. This repeats until the text fits or the size is no longer above a floor equal to
 * the starting size divided by 1.3.
 */
package o;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@Deprecated
public class EllipsizingTextView extends TextView {

  private float minTextSize;

  public EllipsizingTextView(Context context) {
    super(context);

    this.setMaxLines(4);
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    // The floor for shrinking; if 18sp came to 54px, the floor would be about 41.5px, so the last
    // step could go from 42px to 40px, slightly below it.
    this.minTextSize = this.getTextSize() / 1.3F;
  }

  public EllipsizingTextView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    this.setMaxLines(4);
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    this.minTextSize = this.getTextSize() / 1.3F;
  }

  public EllipsizingTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);

    this.setMaxLines(4);
    this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    this.minTextSize = this.getTextSize() / 1.3F;
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    Layout layout = this.getLayout();
    if (layout != null) {
      int lines = layout.getLineCount();
      if (lines == 4 && layout.getEllipsisCount(lines - 1) > 0) {
        if (this.getTextSize() > this. minTextSize) {
          this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() - 2.0F);
          // Calling measure re-enters onMeasure, so the whole shrink loop runs inside one outer
          // measure call.
          this.measure(widthMeasureSpec, heightMeasureSpec);
        }
      }
    }
  }
}
