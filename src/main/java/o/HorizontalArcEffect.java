/*
 * Material corner treatment that draws a quarter-circle corner whose radius is the given size
 * scaled by the factor.
 */
package o;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class HorizontalArcEffect extends CornerTreatment {
    float scale = -1.0f;

    @Override
    public final void getCornerPath(ShapePath path, float value, float factor, float extent) {
        path.reset(0.0f, extent * factor, 180.0f, 90.0f);
        // The arc's box side is twice the radius; e.g. size 8 and factor 0.5 give radius 4 and an
        // 8-unit box.
        float diameter = extent * 2.0f * factor;
        path.addArc(0.0f, 0.0f, diameter, diameter, 180.0f, 90.0f);
    }
}
