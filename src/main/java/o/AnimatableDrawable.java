/*
 * Declares an Animatable interface whose nested abstract holder ignores any drawable unless
 * overridden.
 */
package o;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public interface AnimatableDrawable extends Animatable {

    abstract class DrawableHolder {

        public void setDrawable(Drawable drawable) {
            // Does nothing by default.
        }
    }
}
