/*
 * Builds a polygon annotation from the points that the inherited a(Matrix, float) returns, or
 * keeps an existing polygon in sync with them; the default constructor uses transparent line and
 * fill, border width 1, alpha 1 and normal blend.
 */
package com.pspdfkit.framework;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.List;

import sdk.Annotation;
import sdk.BlendMode;
import sdk.PolygonAnnotation;

public class r4 extends m4<f4> {
    public r4() {
        super(new f4(Color.TRANSPARENT, Color.TRANSPARENT, 1, 1, BlendMode.NORMAL));
    }

    public r4(@ColorInt int lineColor, @ColorInt int fillColor,
              float borderWidth, float alpha, @NonNull BlendMode blendMode){
        super(new f4(lineColor, fillColor, borderWidth, alpha, blendMode));
    }

    @Override
    public Annotation a(int pageIndex, @NonNull Matrix pageMatrix, float pageScale) {
        final List<PointF> points = a(pageMatrix, pageScale);
        // With fewer than two points no annotation is made, so callers get null.
        if (points.size() < 2) {
            // Two points is the minimum for polygon annotations.
            return null;
        }

        PolygonAnnotation polygon = new PolygonAnnotation(pageIndex, points);

        a(polygon);

        return polygon;
    }

    @Override
    public boolean a(@NonNull Annotation annotation, @NonNull Matrix pageMatrix, float pageScale) {
        if (!(annotation instanceof PolygonAnnotation)) {
            // Any other annotation type is rejected with an exception.
            throw new java.lang.IllegalArgumentException("You need to pass a PolygonAnnotation to this shape.");
        }
        boolean dirty = false;

        final List<PointF> points = a(pageMatrix, pageScale);

        if (points.size() < 2) {
            // Two points is the minimum for polygon annotations.
            return false;
        }

        PolygonAnnotation polygon = (PolygonAnnotation) annotation;
        // Lists are compared with equals, so setPoints runs only when a point or the point count
        // differs.
        if (!polygon.getPoints().equals(points)) {
            polygon.setPoints(points);
            dirty = true;
        }

        // The inherited a(Annotation) result is ORed in, so a change there also counts as dirty
        // even when the points are equal.
        dirty |= a(annotation);

        return dirty;
    }
}
