/*
 * Defines a polyline annotation on top of LineAnnotationBase: getType reports POLYLINE, and the
 * line-end and point accessors delegate to the base class. It can be built from a page index and a
 * list of points, from an h, or from a y8 together with its native parent annotation.
 */
package o;

import android.graphics.PointF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.List;

public final class PolylineAnnotationWrapper extends LineAnnotationBase {
    @Override
    public final AnnotationType getType() {
        return AnnotationType.POLYLINE;
    }

    @Override
    final AnnotationBase createShallowCopy() {
        // The copy is built on a new h over this annotation's current properties, and
        // prepareForCopy runs on it before it is returned.
        PolylineAnnotationWrapper shallowCopyWrapper = new PolylineAnnotationWrapper(new h(this.internal.getProperties()));
        shallowCopyWrapper.internal.prepareForCopy();
        return shallowCopyWrapper;
    }

    public PolylineAnnotationWrapper(int pageIndex, List<PointF> points) {
        super(pageIndex);
        c.a((Object) points, "points");
        // The points list is stored in propertyStore under key 103.
        propertyStore.a(103, points);
    }

    @Override
    public final void setLineEnds(LineEndType lineEndType, LineEndType lineEndType1) {
        super.setLineEnds(lineEndType, lineEndType1);
    }

    @Override
    public final void setPoints(List<PointF> points) {
        super.setPoints(points);
    }

    @Override
    public final ValuePair<LineEndType, LineEndType> getLineEnds() {
        return super.getLineEnds();
    }

    public PolylineAnnotationWrapper(h sink) {
        super(sink);
    }

    public PolylineAnnotationWrapper(y8 object, NativeAnnotation parentAnnotation) {
        super(object, parentAnnotation);
    }
}
