/*
 * Models a line annotation whose geometry is stored as a list of point lists under property key
 * 100. The two-point constructor writes that list, and the other two constructors build from
 * objects handed to the base class. getEndpoints reads the first two points back as new copies,
 * getPoints wraps them in a list, and copy builds a new instance from the current properties.
 * setLineEnds and getLineEnds only defer to the base class.
 */
package app;

import android.graphics.PointF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineAnnotationHelper extends LineShapeBase {
    public LineAnnotationHelper(int pageIndex, PointF point1, PointF point2) {
        super(pageIndex);
        c.a(point1, "point1");
        c.a(point2, "point2");
        // Property 100 holds the line's point lists
        properties.a(100, createPointLists(point1, point2));
    }

    public LineAnnotationHelper(y8 library, NativeAnnotation nativeAnnotation) {
        super(library, nativeAnnotation);
    }

    public LineAnnotationHelper(h propertySink) {
        super(propertySink);
    }

    @Override
    public AnnotationType getType() {
        return AnnotationType.LINE;
    }

    @Override
    public void setLineEnds(LineEndType lineEnd1, LineEndType lineEnd2) {
        super.setLineEnds(lineEnd1, lineEnd2);
    }

    public ValuePair<PointF, PointF> getEndpoints() {
        List<List<PointF>> pointLists;
        // A missing or empty property, or a first list with fewer than two points, yields two
        // points at (0, 0). Otherwise only the first two points of the first list are used, copied
        // so that callers cannot change the stored ones.
        if ((pointLists = properties.a(100, ArrayList.class)) != null && pointLists.size() != 0) {
            List<PointF> points;
            if ((points = pointLists.get(0)).size() < 2) {
                return new ValuePair(new PointF(), new PointF());
            } else {
                PointF start = new PointF(points.get(0).x, points.get(0).y);
                PointF end = new PointF(points.get(1).x, points.get(1).y);
                return new ValuePair(start, end);
            }
        } else {
            return new ValuePair(new PointF(), new PointF());
        }
    }

    @Override
    final List<PointF> getPoints() {
        ValuePair endpoints = this.getEndpoints();
        return Arrays.asList((PointF)endpoints.first, (PointF)endpoints.second);
    }

    @Override
    public ValuePair<LineEndType, LineEndType> getLineEnds() {
        return super.getLineEnds();
    }

    @Override
    final AnnotationModel copy() {
        // The copy starts from the current properties, and prepareForCopy runs on the new object's
        // internal annotation before it is returned.
        AnnotationModel newAnnotation = new LineAnnotationHelper(new h(internalAnnotation.getProperties()));
        newAnnotation.internalAnnotation.prepareForCopy();
        return newAnnotation;
    }

    public static List<List<PointF>> createPointLists(PointF point1, PointF point2) {
        // Builds the nested shape the constructor stores: one inner list holding point1 then
        // point2, which are added as given, not copied.
        List<List<PointF>> pointLists = new ArrayList(1);
        List<PointF> points = new ArrayList(2);
        points.add(point1);
        points.add(point2);
        pointLists.add(points);
        return pointLists;
    }
}
