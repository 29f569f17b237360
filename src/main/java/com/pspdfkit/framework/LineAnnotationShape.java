/*
 * Turns the first two points of a drawn line shape into a line annotation, either by creating a
 * new LineAnnotation or by updating an existing one. Both paths get their points through
 * getPdfPoints with the given matrix and scale, and both give up when fewer than two points exist.
 * Colour, alpha, thickness and line ends live in LineShapeState and are copied by applyProperties.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.LineAnnotation;
import com.pspdfkit.annotations.LineEndType;

import java.util.List;
import java.util.Objects;

import o.setMaxCardElevation;
import o.writeStartObject;

public class LineAnnotationShape extends ShapeBase<LineShapeState> {
    public LineAnnotationShape() {
        super(new LineShapeState());
    }

    private PointF getSecondPoint(Matrix matrix, float scale) {
        List<PointF> points = getPdfPoints(matrix, scale);
        // Points beyond the second are ignored; with fewer than two, the shape is not yet a line.
        if (points.size() < 2) {
            return null;
        }
        return (PointF) points.get(1);
    }

    private PointF getStartPoint(Matrix matrix, float scale) {
        List<PointF> points = getPdfPoints(matrix, scale);
        if (points.size() < 2) {
            return null;
        }
        return (PointF) points.get(0);
    }

    public LineAnnotationShape(int pageIndex, int color, float alpha, float thickness, writeStartObject shapeProperties, setMaxCardElevation<LineEndType, LineEndType> lineEndType) {
        super(new LineShapeState(pageIndex, color, alpha, thickness, shapeProperties, lineEndType));
    }

    @Override
    public Annotation createAnnotation(int pageIndex, Matrix pdfToViewMatrix, float scale) {
        PointF startPoint = getStartPoint(pdfToViewMatrix, scale);
        PointF secondPoint = getSecondPoint(pdfToViewMatrix, scale);
        if (startPoint == null || secondPoint == null) {
            return null;
        }
        Annotation lineAnnotation = new LineAnnotation(pageIndex, startPoint, secondPoint);
        applyProperties((LineAnnotation) lineAnnotation);
        return lineAnnotation;
    }

    @Override
    public boolean applyAnnotation(Annotation annotation, Matrix pdfToViewMatrix, float scale) {
        if (annotation instanceof LineAnnotation) {
            PointF startPoint = getStartPoint(pdfToViewMatrix, scale);
            PointF secondPoint = getSecondPoint(pdfToViewMatrix, scale);
            if (startPoint == null || secondPoint == null) {
                return false;
            }
            LineAnnotation lineAnnotation = (LineAnnotation) annotation;
            setMaxCardElevation existingPoints = lineAnnotation.MediaBrowserCompat$MediaItem();
            // Points are written only when either end differs from what the annotation already
            // holds, which avoids needless native synchronization.
            boolean modified = !Objects.equals(existingPoints.AudioAttributesCompatParcelizer, startPoint) || !Objects.equals(existingPoints.RemoteActionCompatParcelizer, secondPoint);
            if (modified) {
                CommonUtils.checkNotNullWithMessage(startPoint, "point1", "Points may not be null.");
                CommonUtils.checkNotNullWithMessage(secondPoint, "point2", "Points may not be null.");
                lineAnnotation.write.a(100, LineAnnotation.IconCompatParcelizer(startPoint, secondPoint));
                // Pushes the changed points to the native annotation when it is attached.
                lineAnnotation.AudioAttributesImplBaseParcelizer.synchronizeToNativeObjectIfAttached(true, true);
            }
            // The non-short-circuit | always runs applyProperties, so the result is true if the
            // points, the properties or both changed.
            return applyProperties(annotation) | modified;
        }
        // Passing any other annotation type is a caller error.
        throw new IllegalArgumentException("You need to pass a LineAnnotation to this shape.");
    }
}
