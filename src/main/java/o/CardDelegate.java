/*
 * Host view contract for a card backend: it exposes its background drawable, compat-padding and
 * corner-overlap flags, minimum size, padding and underlying View.
 */
package o;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface CardDelegate {

    Drawable getCardBackground();

    void setCardBackground(Drawable drawable);

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setMinWidthHeight(int minWidth, int minHeight);

    void setPadding(int left, int top, int right, int bottom);

    View asView();
}
