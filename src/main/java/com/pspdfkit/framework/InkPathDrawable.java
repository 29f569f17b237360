/*
 * Stores freehand ink as a list of point lists and mirrors them in one Android Path, which
 * drawContent renders after configurePaint sets a round-capped stroke style. Points arrive one at
 * a time through addPoint, which extends both the current stroke list and the path, or in bulk
 * through setStrokes, which rebuilds the path either from splines or by replaying addPoint. A
 * dirty flag records unsaved changes from either route until markSaved is called.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pspdfkit.utils.PdfUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an ink path.
 */
public final class InkPathDrawable extends BaseInkDrawable {
    /**
     * Each inner list is one stroke; the constructor and the replay branch of setStrokes append
     * currentStroke here, so points added by addPoint appear in getStrokes.
     */
    private final List<List<PointF>> strokes = new ArrayList<>();
    /**
     * Scratch objects reused by drawContent when the view scale is not 1, so drawing allocates no
     * new Path or Matrix.
     */
    private final Path drawPath = new Path();
    private final Matrix scaleMatrix = new Matrix();
    private List<PointF> currentStroke = new ArrayList<>(500);
    /**
     * One path holds every stroke; in the addPoint route each stroke begins with a moveTo, so
     * strokes are not joined to each other.
     */
    private Path currentPath = new Path();
    private boolean dirty;

    public InkPathDrawable(int strokeWidth, int strokeColor, float pdfScale, float rotation) {
        super(strokeWidth, strokeColor, pdfScale, rotation);
        strokes.add(currentStroke);
    }

    public InkPathDrawable() {
        this(0, 0, 1, 1);
    }

    public void setStrokes(List<List<PointF>> strokes, Matrix screenAnnotationMatrix,
                           float screenAnnotationScale, boolean optimizePaths) {
        this.strokes.clear();
        dirty = true;

        // Retrace stroke
        currentPath.reset();

        if (optimizePaths) {
            this.strokes.addAll(strokes);
            for (List<PointF> p : strokes) {
                if (p.size() >= 2) {
                    // Strokes with one point get no spline here; drawContent draws those as dots,
                    // and empty ones draw nothing.
                    AnnotationPathBuilder.addSplineToPath(currentPath, p);
                }
            }
        } else {
            for (List<PointF> strokePoints : strokes) {
                // A fresh empty list per stroke makes the first replayed point take the moveTo
                // branch in addPoint instead of joining the previous stroke.
                currentStroke = new ArrayList<>(500);
                this.strokes.add(currentStroke);

                for (PointF p : strokePoints) {
                    addPoint(p, screenAnnotationMatrix, screenAnnotationScale);
                }
            }
        }
    }

    /**
     * Only clears the flag; the next setStrokes or addPoint sets it again.
     */
    public void markSaved() {
        dirty = false;
    }

    public List<List<PointF>> getStrokes() {
        return strokes;
    }

    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void addPoint(PointF canvasPoint, Matrix viewToPageMatrix, float invertedAnnotationScale) {
        dirty = true;
        if (currentStroke.isEmpty()) {
            currentPath.moveTo(canvasPoint.x, canvasPoint.y);
        } else {
            final PointF previous = currentStroke.get(currentStroke.size() - 1);
            // The previous point is the control point and the midpoint is the end, which smooths
            // corners: previous (0,0) and new (10,4) give quadTo(0, 0, 5, 2), so the path ends
            // half a segment behind the newest point.
            currentPath.quadTo(previous.x, previous.y, (canvasPoint.x + previous.x) / 2.f,
                    (canvasPoint.y + previous.y) / 2.f);
        }
        currentStroke.add(canvasPoint);
    }

    @Override
    protected void configurePaint(Paint strokePaint, Paint fillPaint, Matrix screenAnnotationToViewMatrix,
                                  float screenAnnotationToViewScale) {
        super.configurePaint(strokePaint,
                fillPaint,
                screenAnnotationToViewMatrix,
                screenAnnotationToViewScale);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setPathEffect(null);
    }

    @Override
    protected void drawContent(Canvas canvas, Paint strokePaint, Paint fillPaint,
                               float screenAnnotationToViewScale) {
        // Fill bounding box if the fillPaint is set.
        if (fillPaint != null && getStrokeCount() != 0) {
            // The box is computed from the stored points in annotation units with the stroke width
            // included, then scaled the same way as the path.
            RectF boundingBox = PdfUtils.boundingBoxFromLines(strokes, strokePaint.getStrokeWidth());
            if (screenAnnotationToViewScale != 1.f) {
                scaleMatrix.setScale(screenAnnotationToViewScale, screenAnnotationToViewScale);
                MatrixUtils.mapRect(boundingBox, scaleMatrix);
            }
            canvas.drawRect(boundingBox, fillPaint);
        }

        for (List<PointF> strokePoints : strokes) {
            // A one-point stroke adds only a moveTo to the path, which draws nothing, so it is
            // drawn here as a dot scaled by hand.
            if (strokePoints.size() == 1) {
                final PointF p = strokePoints.get(0);
                canvas.drawPoint(p.x * screenAnnotationToViewScale, p.y * screenAnnotationToViewScale, strokePaint);
            }
        }

        if (!currentPath.isEmpty()) {
            if (screenAnnotationToViewScale == 1.f) {
                canvas.drawPath(currentPath, strokePaint);
            } else {
                scaleMatrix.setScale(screenAnnotationToViewScale, screenAnnotationToViewScale);
                // The scaled copy goes to drawPath, leaving currentPath in annotation units so
                // later addPoint calls and draws do not compound the scale.
                UiUtils.transformPath(currentPath, drawPath, scaleMatrix);
                canvas.drawPath(drawPath, strokePaint);
            }
        }
    }
}
