/*
 * Sizes an ImageView so its measured box keeps the drawable's width-to-height ratio inside the
 * space the parent offers. The view keeps the full available length on one side and scales the
 * other side down to match the drawable's shape. With no drawable, the standard ImageView
 * measuring is used.
 */
package o;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
  public AspectRatioImageView(Context context, AttributeSet set) {
    super(context, set);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Drawable drawable = getDrawable();
    if (drawable != null) {
      int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);

      int drawableWidth = View.MeasureSpec.getSize(drawable.getIntrinsicWidth());
      int drawableHeight = View.MeasureSpec.getSize(drawable.getIntrinsicHeight());

      double imageRatio = (double)drawableWidth / (double)drawableHeight;
      double canvasRatio = (double)availableWidth / (double)availableHeight;
      double width = availableWidth;
      double height = availableHeight;

      // Shrink one side so the view keeps the drawable's aspect ratio.
      if (imageRatio < canvasRatio) {
        // Example: 1000x500 available and a 200x200 drawable give an image ratio of 1 and a canvas
        // ratio of 2. The height stays 500 and the width becomes 500 / 200 * 200 = 500.
        width = (float)availableHeight / drawableHeight * (double)drawableWidth;
      } else {
        height = (float)availableWidth / drawableWidth * (double)drawableHeight;
      }

      setMeasuredDimension((int)Math.round(width),  (int)Math.round(height));
    } else {
      // With no drawable there is no ratio to keep, so the default measuring applies.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
