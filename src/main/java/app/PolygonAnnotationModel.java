/*
 * Polygon annotation model built on the points-based base class. It can be created from a page
 * index and a point list, from a native annotation with its owner, or from a property holder.
 * Copying rebuilds a new instance from the internal annotation's properties, and the line ends it
 * reports are NONE at both ends.
 */
package app;

import android.graphics.PointF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.List;

public final class PolygonAnnotationModel extends PointsAnnotationModel {
    public PolygonAnnotationModel(int pageIndex, List<PointF> points) {
        super(pageIndex);
        c.a((Object) points, "points");
        // The point list is kept in the property set under key 103, not in a field of this class.
        properties.a(103, points);
    }

    @Override
    public final void setPoints(List<PointF> points) {
        // Overridden only to make the method final; it defers fully to the base class.
        super.setPoints(points);
    }

    public PolygonAnnotationModel(y8 owner, NativeAnnotation nativeAnnotation) {
        super(owner, nativeAnnotation);
    }

    public PolygonAnnotationModel(h propertyHolder) {
        super(propertyHolder);
    }

    @Override
    final AnnotationModel copy() {
        // The copy gets a fresh h built from this annotation's properties, then prepareForCopy is
        // run on the copy's own internal annotation.
        AnnotationModel annotation = new PolygonAnnotationModel(new h(internalAnnotation.getProperties()));
        annotation.internalAnnotation.prepareForCopy();
        return annotation;
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.POLYGON;
    }

    @Override
    protected final ValuePair<LineEndType, LineEndType> getLineEnds() {
        // The same NONE value is returned for both the start and the end.
        LineEndType lineEndType = LineEndType.NONE;
        return ValuePair.of(lineEndType, lineEndType);
    }
}
