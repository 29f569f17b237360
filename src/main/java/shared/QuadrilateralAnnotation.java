package shared;

import android.graphics.RectF;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.t6;
import com.pspdfkit.framework.y8;

import java.util.ArrayList;
import java.util.List;

/**
 * A parent class for annotations whose shape is represented by quadrilaterals.
 */
public abstract class QuadrilateralAnnotation extends AnnotationBase {

    protected QuadrilateralAnnotation(int page) {
        super(page);
    }

    public QuadrilateralAnnotation(h documentSource) {
        super(documentSource);
    }

    protected QuadrilateralAnnotation(y8 jniEnvironment, NativeAnnotation nativeAnnotation) {
        super(jniEnvironment, nativeAnnotation);
    }

    /**
     * Checks if the annotation allows setting rotation. This method always returns {@code false} for this annotation type.
     */
    @Override
    public final boolean isRotationSupported() {
        return false;
    }

    /**
     * Returns the bounding boxes of quadrilaterals representing the annotation.
     *
     * @return A list of rectangles with the annotation's bounding boxes.
     */
    public final List<RectF> getRects() {
        List<t6> quads = annotationData.getQuadrilaterals();
        if (quads == null) {
            return new ArrayList<>();
        }

        final List<RectF> result = new ArrayList<>(quads.size());
        for (t6 quad : quads) {
            result.add(new RectF(
                    c.b(quad.a, quad.c, quad.e, quad.g),
                    c.a(new float[]{quad.b, quad.d, quad.f, quad.h}),
                    c.a(new float[]{quad.a, quad.c, quad.e, quad.g}),
                    c.b(new float[]{quad.b, quad.d, quad.f, quad.h})));
        }
        return result;
    }

    /**
     * Sets the bounding boxes of quadrilaterals representing this annotation.
     *
     * @param newBoundingBoxes A list of bounding boxes to set.
     */
    public final void setRects(List<RectF> newBoundingBoxes) {
        c.a(newBoundingBoxes, "rects", "Annotation rectangles may not be null.");
        for (RectF newRect : newBoundingBoxes) {
            c.a(newRect, "rects", "Annotation rectangles may not contain a null element");
        }

        // Each rectangle becomes a quadrilateral given by its four corners.
        List<t6> quads = new ArrayList<>(newBoundingBoxes.size());
        for (RectF rect : newBoundingBoxes) {
            quads.add(new t6(rect.left, rect.top, rect.right, rect.top, rect.left, rect.bottom, rect.right, rect.bottom));
        }
        annotationData.setQuadrilaterals(quads);
    }
}
