/*
 * Shareable constant state for the tinting drawable wrappers. It holds the tint list, the tint
 * mode, the changing configurations and the wrapped drawable's state, and it builds a new wrapper
 * on each newDrawable call.
 */
package o;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

final class TintState extends Drawable.ConstantState {
    int changingConfigurations;
    Drawable.ConstantState drawableState;
    ColorStateList tint = null;
    PorterDuff.Mode tintMode = TintDrawableWrapper.DEFAULT_TINT_MODE;

    /**
     * Copies every field from other; when other is null, tint stays null and tintMode keeps
     * TintDrawableWrapper.DEFAULT_TINT_MODE.
     */
    TintState(TintState other) {
        if (other != null) {
            this.changingConfigurations = other.changingConfigurations;
            this.drawableState = other.drawableState;
            this.tint = other.tint;
            this.tintMode = other.tintMode;
        }
    }

    @Override
    public final int getChangingConfigurations() {
        return this.changingConfigurations | (this.drawableState != null ? this.drawableState.getChangingConfigurations() : 0);
    }

    @Override
    public final Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        // API 21 and later get the TintDrawableWrapperApi21 variant and older versions get the
        // base wrapper; both are built from this state.
        if (Build.VERSION.SDK_INT >= 21) {
            return new TintDrawableWrapperApi21(this, resources);
        }
        return new TintDrawableWrapper(this, resources);
    }
}
