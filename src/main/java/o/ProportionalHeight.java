/*
 * Material corner size that is a fixed fraction of the bounds height; e.g. factor 0.5 on a rect 40
 * tall gives a corner of 20.
 */
package o;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class ProportionalHeight implements CornerSize {
    private final float factor;

    @Override
    public final float getCornerSize(RectF bounds) {
        return this.factor * bounds.height();
    }

    public ProportionalHeight(float factor) {
        this.factor = factor;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProportionalHeight)) {
            return false;
        }
        // Factors are compared with ==, so two separate instances with NaN factors are unequal.
        if (this.factor == ((ProportionalHeight) obj).factor) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.factor)});
    }
}
