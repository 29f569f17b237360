/*
 * Keeps a hint drawable anchored at the vertical midpoint of the annotation's right edge, shifted
 * on screen by the configured horizontal offset. The constructor subscribes to property changes
 * and computes the anchor, and a change to property 9 re-anchors it. updatePosition maps the
 * anchor through the matrix and rebuilds the bounds, and dispose unsubscribes.
 */
package app;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.rf;

public final class TrackingHinterDrawable extends HinterDrawable implements rf {
    private final int offsetX;

    @Override
    public final void onAnnotationPropertyChange(HintedAnnotation annotation, int propertyKey, Object oldValue, Object newValue) {
        if (propertyKey == 9) {
            updateAnchor();
        }
    }

    public TrackingHinterDrawable(Drawable drawable, HintedAnnotation annotation, HinterConfiguration configuration) {
        super(drawable, annotation, configuration);
        this.offsetX = configuration.horizontalOffset;
        annotation.propertyManager.addOnAnnotationPropertyChangeListener(this);
        updateAnchor();
    }

    @Override
    public final void updatePosition(Matrix matrix) {
        super.updatePosition(matrix);
        pg.a(this.anchorPoint, this.screenPoint, matrix);
        this.screenPoint.x += (float) this.offsetX;
        // The bounds are centred on the shifted point. At (200, 300) with halves 10 and 8, they
        // span 190 to 210 across and 292 to 308 down before rounding into drawBounds.
        this.screenBounds.top = this.screenPoint.y - this.halfHeight;
        this.screenBounds.bottom = this.screenPoint.y + this.halfHeight;
        this.screenBounds.left = this.screenPoint.x - this.halfWidth;
        this.screenBounds.right = this.screenPoint.x + this.halfWidth;
        this.screenBounds.round(this.drawBounds);
    }

    @Override
    protected final void updateAnchor() {
        this.annotation.getBoundingBox(this.annotationBounds);
        // The y value works out to (top + bottom) / 2: with top 100 and bottom 40, it gives 100 -
        // 60 * 0.5 = 70.
        this.anchorPoint.set(this.annotationBounds.right, this.annotationBounds.top - ((this.annotationBounds.top - this.annotationBounds.bottom) * 0.5f));
        super.updateAnchor();
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.annotation.propertyManager.removeOnAnnotationPropertyChangeListener(this);
    }
}
