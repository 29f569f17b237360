/*
 * Draws a line or polyline annotation whose two ends can each carry a LineEndType shape.
 * drawContent calls computeAnchor for each end, which writes that end's angle and possibly
 * shortened anchor into the shared anchorX, anchorY and angle fields, and copies them out at once.
 * It then builds a straight or smooth path from the anchors through the interior points, and
 * drawLineEnd draws each end shape rotated at the original end point. transformMatrix and
 * transformedPath are scratch objects reused by both drawing steps, and arrowSize follows the view
 * matrix through onMatrixChanged.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;

import com.pspdfkit.annotations.LineEndType;

import java.util.ArrayList;
import java.util.List;

import o.PainterParams;
import o.ValuePair;

public class LineAnnotationPainter extends AnnotationPainter {

    protected final Path                     linePath      = new Path();
    private final   Path                     transformedPath = new Path();
    private final   Matrix                   transformMatrix = new Matrix();
    /**
     * Arrow size in page units, recomputed from the 12-unit base in onMatrixChanged.
     */
    private         float                    arrowSize       = 12.0f;
    private         float                    strokeWidth     = 1.75f;
    private         ValuePair<LineEndType, LineEndType> lineEnds;

    /**
     * Outputs of computeAnchor; each call overwrites them, so the caller copies them before the
     * next call.
     */
    private float anchorX, anchorY, angle;

    public LineAnnotationPainter() {
        this(0, 0, 1.0f, 1.0f, PainterParams.DEFAULT, ValuePair.create(LineEndType.NONE, LineEndType.NONE));
    }

    public LineAnnotationPainter(int pageRotation, int rotateInternalBy, float invScaleX, float invScaleY, PainterParams params, ValuePair<LineEndType, LineEndType> lineEnds) {
        super(pageRotation, rotateInternalBy, invScaleX, invScaleY, params);
        this.lineEnds = lineEnds;
    }

    /**
     * Sets the anchor and angle for the end at startPoint facing endPoint; for NONE the anchor is
     * the start point and the angle is 0. Example: start (0, 0) and end (3, 4) give distance 5,
     * unit vector (0.6, 0.8) and angle atan2(-4, 3), about -0.93 rad; with a lineEndMinusSize of
     * 10, a moved anchor lands at (6, 8).
     */
    private void computeAnchor(LineEndType type, PointF startPoint, PointF endPoint) {
        anchorX = startPoint.x;
        anchorY = startPoint.y;
        float pointX = endPoint.x;
        float pointY = endPoint.y;

        angle = 0;
        if (type == LineEndType.NONE) {
            return;
        }

        // Computed from the unchanged points, before the 0.01 nudges below.
        final float lineEndMinusSize = AnnotationPathBuilder.interpolateDistance(startPoint, endPoint, scaleX, strokeWidth, arrowSize);

        // Prevent division by zero.
        if (anchorX == pointX) {
            // The nudge also keeps a direction when both points coincide: start and end at (5, 5)
            // give a unit vector of about (0.707, 0.707) and an angle of -π/4.
            pointX += 0.01f;
        }
        if (anchorY == pointY) {
            pointY += 0.01f;
        }

        float distance = (float) Math.sqrt(Math.pow(pointX - anchorX, 2.0) + Math.pow(pointY - anchorY, 2.0));
        if (distance <= 0.001f) {
            // Prevent division by zero.
            distance = 0.001f;
        }

        // Get unit vector.
        final float ux = (pointX - anchorX) / distance;
        final float uy = (pointY - anchorY) / distance;

        angle = (float) Math.atan2(anchorY - pointY, pointX - anchorX); // (Angle is flipped because the y axis also goes down and not up).

        // We are drawing end path, so don't change anchor, otherwise compute it.
        switch (type.ordinal()) {
            // Ordinals 0, 4, 6 and 9 keep the anchor on the start point; every other end type
            // moves it lineEndMinusSize along the line toward endPoint.
            case 0:
            case 4:
            case 6:
            case 9:
                anchorX = startPoint.x;
                anchorY = startPoint.y;
                break;
            default:
                anchorX = startPoint.x + ux * lineEndMinusSize;
                anchorY = startPoint.y + uy * lineEndMinusSize;
                break;
        }
    }

    /**
     * The shape is built at the origin, then scaled by inverseScale, rotated by rotationAngle
     * (given in radians) and moved to point times inverseScale, in that order, into
     * transformedPath.
     */
    private void drawLineEnd(Canvas canvas, Paint paint, Paint fillPaint, float inverseScale, LineEndType type, PointF point, float baseAngle, float rotationAngle) {

        if (points.size() < 2) {
            return;
        }
        // Construct the end point relative to the rotation angle at the coordinate origin.
        final Path transformedPath = AnnotationPathBuilder.createLineEndPath(type, scaleX, baseAngle, linePath, transformMatrix);

        transformMatrix.setScale(inverseScale, inverseScale);
        transformMatrix.postRotate((float) Math.toDegrees(rotationAngle)); // (Converting to degrees here).
        transformMatrix.postTranslate(point.x * inverseScale, point.y * inverseScale);
        UiUtils.transformPath(transformedPath, this.transformedPath, transformMatrix);
        final PathEffect pathEffect = paint.getPathEffect();
        final Paint.Cap cap = paint.getStrokeCap();
        // Dashes and the stroke cap are switched off for the end shape, and the saved values are
        // restored after stroking so the line's paint comes back unchanged.
        paint.setPathEffect(null);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // Fill the line end for these types when a visible fill paint is given.
        if (fillPaint != null) {
            // Only ordinals 1, 2, 3, 5 and 8 are filled, and only with a non-transparent fill
            // colour; the fill goes down before the stroke so the outline stays on top.
            switch (type.ordinal()) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 8:
                    if (fillPaint.getColor() != Color.TRANSPARENT) {
                        canvas.drawPath(this.transformedPath, fillPaint);
                    }
            }
        }
        // Stroke.
        canvas.drawPath(this.transformedPath, paint);
        paint.setPathEffect(pathEffect);
        paint.setStrokeCap(cap);
    }

    @Override
    protected void onMatrixChanged(final Matrix matrix, final float scale) {
        super.onMatrixChanged(matrix, scale);
        // Example: if the matrix maps 12 units to 24 and scale is 2, arrowSize stays 12.
        arrowSize = MatrixUtils.transformLength(12.0f, matrix) / scale;
    }

    @Override
    protected void drawContent(Canvas canvas, Paint paint, Paint fillPaint, float scale) {
        if (points.size() < 2) {
            return;
        }
        // p1 and p2 are the first two points, p3 and p4 the last two; with exactly two points, p1
        // is p3 and p2 is p4.
        final PointF p1 = points.get(0);
        final PointF p2 = points.get(1);
        final PointF p3 = points.get(points.size() - 2);
        final PointF p4 = points.get(points.size() - 1);
        // Draw the first and last point taking the end style of the line into account.
        // Compute the anchor point and angle.
        computeAnchor(lineEnds.first, p1, p2);

        float anchorX1 = anchorX;
        float anchorY1 = anchorY;
        float angle1 = angle;

        // The last end looks back from p4 toward p3, so its anchor moves inward from the line's
        // end.
        computeAnchor(lineEnds.second, p4, p3);

        float anchorX2 = anchorX;
        float anchorY2 = anchorY;
        float angle2 = angle;

        // Draw the line itself.
        if (!isSmooth()) {
            linePath.reset();

            linePath.moveTo(anchorX1, anchorY1);
            // A reference check, true when the second point is also the last one, as with two
            // points, so the path runs anchor to anchor. With four points the path is anchor1, p2,
            // points[2], anchor2.
            if (p2 == p4) {
                linePath.lineTo(anchorX2, anchorY2);
            } else {
                linePath.lineTo(p2.x, p2.y);
            }
            if (points.size() > 3) {
                for (int i = 2; i < points.size() - 1; ++i) {
                    linePath.lineTo(points.get(i).x, points.get(i).y);
                }
            }
            if (p2 != p4) {
                linePath.lineTo(anchorX2, anchorY2);
            }

        } else {
            // Build a smooth path through the anchored end points.

            List<PointF> newPoints = new ArrayList<>(points.size());
            newPoints.add(new PointF(anchorX1, anchorY1));
            if (p2 == p4) {
                newPoints.add(new PointF(anchorX2, anchorY2));
            } else {
                newPoints.add(new PointF(p2.x, p2.y));
            }
            if (points.size() > 3) {
                for (int i = 2; i < points.size() - 1; ++i) {
                    newPoints.add(points.get(i));
                }
            }
            if (p2 != p4) {
                newPoints.add(new PointF(anchorX2, anchorY2));
            }
            // Same point order as the straight branch; buildSmoothPath fills linePath from it.
            AnnotationPathBuilder.buildSmoothPath(newPoints, scaleY, linePath, false);
        }
        // linePath stays in unscaled coordinates; any other scale draws a scaled copy held in
        // transformedPath.
        if (scale == 1.0f) {
            canvas.drawPath(linePath, paint);
        } else {
            transformMatrix.setScale(scale, scale);
            UiUtils.transformPath(linePath, this.transformedPath, transformMatrix);
            canvas.drawPath(this.transformedPath, paint);
        }

        // Ends are drawn after the line, at the original points p1 and p4 rather than at the
        // anchors, and turned by PI minus the angle from computeAnchor; drawLineEnd then reuses
        // transformMatrix and transformedPath.
        if (lineEnds.first != LineEndType.NONE) {
            float polyLineScaleFactor1 = AnnotationPathBuilder.interpolateDistance(p1, p2, scaleX, strokeWidth, arrowSize);
            drawLineEnd(canvas, paint, fillPaint, scale, lineEnds.first, p1, polyLineScaleFactor1, (float) (Math.PI - angle1));
        }
        if (lineEnds.second != LineEndType.NONE) {
            float polyLineScaleFactor2 = AnnotationPathBuilder.interpolateDistance(p3, p4, scaleX, strokeWidth, arrowSize);
            drawLineEnd(canvas, paint, fillPaint, scale, lineEnds.second, p4, polyLineScaleFactor2, (float) (Math.PI - angle2));
        }
    }

    /**
     * Takes effect on the next drawContent call.
     */
    public void setLineEnds(final ValuePair<LineEndType, LineEndType> lineEnds) {
        this.lineEnds = lineEnds;
    }

    public ValuePair<LineEndType, LineEndType> getLineEnds() {
        return lineEnds;
    }
}
