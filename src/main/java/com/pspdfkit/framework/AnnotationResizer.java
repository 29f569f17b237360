package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.AnnotationView.Handle;

/**
 * Responsible for resizing an annotation.
 */
class AnnotationResizer {
    /**
     * Pixel-free length added beyond each end of the guide line so that it extends past the handle
     * circles instead of stopping at their centres.
     */
    private final float handleRadius;

    /**
     * Snap threshold for resize(). It is always divided by the view's zoom scale, so a higher zoom
     * gives a smaller threshold in bounds units.
     */
    private final float touchSlop;

    private final Paint dashedPaint;

    private final AnnotationView view;

    /**
     * Refilled on every resize() call. Its second rectangle is edited in place to snap and clamp
     * the result.
     */
    private RectPair resizeState = new RectPair();

    /**
     * Guide line drawn by draw(). Null means nothing is drawn.
     */
    private Path path;

    /**
     * Handle whose guide is shown. It is set only when resize() actually adjusted the bounds, and
     * reset to null by clear().
     */
    private AnnotationView.Handle handle;

    enum ResizeDirection {
        /**
         * No resize guide.
         */
        NONE,
        /**
         * Guide line runs vertically.
         */
        VERTICAL,
        /**
         * Guide line runs horizontally.
         */
        HORIZONTAL,
        /**
         * Guide line runs diagonally in the top-left - bottom-right direction.
         */
        DIAGONAL_TOP_LEFT,
        /**
         * Guide line runs diagonally in the top-right - bottom-left direction.
         */
        DIAGONAL_TOP_RIGHT
    }

    /**
     * Create an {@link com.pspdfkit.framework.AnnotationResizer}.
     */
    public AnnotationResizer(AnnotationView annotationView, PdfConfiguration configuration) {
        final Rect resizeFrame = new Rect();
        AnnotationThemeConfiguration theme = UiUtils.getAnnotationThemeConfiguration();

        this.view = annotationView;
        // Compared against snap distances in resize() after dividing by the zoom scale.
        this.touchSlop = configuration.MediaSessionCompat$Token();
        this.handleRadius = theme.handleRadius;

        this.dashedPaint = new Paint();
        this.dashedPaint.setColor(theme.color);
        this.dashedPaint.setStyle(Paint.Style.STROKE);
        this.dashedPaint.setStrokeWidth(theme.strokeWidth);

        // Dash intervals from the configuration, alternating on and off lengths. DashPathEffect
        // rejects fewer than two entries.
        final float[] dashedLine = new float[configuration.MediaBrowserCompat$MediaItem().size()];
        for (int i = 0; i < dashedLine.length; i++) {
            dashedLine[i] = configuration.MediaBrowserCompat$MediaItem().get(i);
        }
        // Phase 0 starts the dash pattern at the first point of the guide line.
        PathEffect effect = new DashPathEffect(dashedLine, 0);
        this.dashedPaint.setPathEffect(effect);
    }

    /**
     * Clear any prior resize state.
     */
    public void clear() {
        // Dropping the handle keeps updatePath() from rebuilding the guide, and dropping the path
        // stops draw() from painting it.
        handle = null;
        path = null;
        view.invalidate();
    }

    /**
     * Re-creates the path.
     */
    public void updatePath() {
        // Does nothing until resize() has recorded a handle.
        if (handle != null) {
            // Calculate leading and trailing point of the new bounds that the annotation will be resized to
            // based on the currently active handle.
            Pair<Point, Point> points = null;
            // Corner handles get a line from the opposite corner to the dragged corner. Edge
            // handles get a line across the midpoints of the two perpendicular sides.
            switch (handle) {
                case TOP_LEFT:
                    points = new Pair<>(view.getHandlePoint(Handle.BOTTOM_RIGHT), view.getHandlePoint(Handle.TOP_LEFT));
                    break;
                case TOP_CENTER:
                case BOTTOM_CENTER:
                    points = new Pair<>(view.getHandlePoint(Handle.CENTER_LEFT), view.getHandlePoint(Handle.CENTER_RIGHT));
                    break;
                case TOP_RIGHT:
                    points = new Pair<>(view.getHandlePoint(Handle.BOTTOM_LEFT), view.getHandlePoint(Handle.TOP_RIGHT));
                    break;
                case CENTER_LEFT:
                case CENTER_RIGHT:
                    points = new Pair<>(view.getHandlePoint(Handle.TOP_CENTER), view.getHandlePoint(Handle.BOTTOM_CENTER));
                    break;
                case BOTTOM_LEFT:
                    points = new Pair<>(view.getHandlePoint(Handle.TOP_RIGHT), view.getHandlePoint(Handle.BOTTOM_LEFT));
                    break;
                case BOTTOM_RIGHT:
                    points = new Pair<>(view.getHandlePoint(Handle.TOP_LEFT), view.getHandlePoint(Handle.BOTTOM_RIGHT));
                    break;
                default:
                    break;
            }

            // If either handle point is unavailable, the guide is cleared instead of drawn.
            if (points != null && points.first != null && points.second != null) {
                int left = points.first.x;
                int top = points.first.y;
                int right = points.second.x;
                int bottom = points.second.y;

                // Create a new path between the two leading and trailing points.
                switch (getResizeDirection(handle)) {
                    // The int coordinates are truncated after subtracting the float radius. For
                    // example, top 100 with radius 12.5 becomes 87.
                    case VERTICAL:
                        top -= handleRadius;
                        bottom += handleRadius;
                        break;
                    case HORIZONTAL:
                        left -= handleRadius;
                        right += handleRadius;
                        break;
                    case DIAGONAL_TOP_LEFT:
                    case DIAGONAL_TOP_RIGHT:
                        float slope = ((float)(bottom - top)) / (right - left);
                        // Pushes both ends outward whichever side the first point lies on.
                        float direction = (left >= right) ? -1.0f : 1.0f;
                        int leftPrev = left;
                        int topPrev = top;
                        // Only x is extended by the radius; y is then recomputed from the slope so
                        // both ends stay on the original line. For example, (0,0)-(100,50) with
                        // radius 10 gives slope 0.5 and becomes (-10,-5)-(110,55).
                        left -= direction * handleRadius;
                        right += direction * handleRadius;
                        top += (left - leftPrev) * slope;
                        bottom = (int) (topPrev + (right - leftPrev) * slope);
                        break;
                }

                // A fresh path replaces the previous guide rather than adding to it.
                path = new Path();
                path.moveTo(left, top);
                path.lineTo(right, bottom);
            } else {
                clear();
            }
            // Invalidation triggers draw() with the new or cleared path.
            this.view.invalidate();
        }
    }

    /**
     * Draw the resize indicator.
     */
    public void draw(Canvas canvas) {
        // No guide exists before the first snapped resize or after clear().
        if (path == null) {
            return;
        }

        canvas.drawPath(path, dashedPaint);
    }

    /**
     * Resize a moved annotation's bounds according to the provided handle, reference and candidate rectangle.
     *
     * @param oldBounds Original bounds of the annotation or current bounds from the ongoing resize operation.
     * @param resizeHandle The handle that initiated the move.
     * @param initialBounds Bounds of the annotation before the current move operation has started.
     * @param rect Rectangle the annotation is resized to by the current move operation.
     * @param pageRect Used to constrain certain annotations when resizing.
     * @param force If true does not use a resize threshold.
     * @param horizontalDiff Width or horizontal difference of the dragged rectangle.
     * @param verticalDiff Height or vertical difference of the dragged rectangle.
     * @return True if the resize has produced changes, false otherwise.
     */
    public boolean resize(RectF oldBounds, Handle resizeHandle, RectF initialBounds, RectF rect,
                          RectF pageRect, boolean force, float horizontalDiff, float verticalDiff) {
        resizeState.setRects(initialBounds, oldBounds);
        boolean shouldResize = false;

        // Check if any of the movement that we passed actually changed a dimension.
        if (resizeState.getHorizontalSpan() != horizontalDiff || resizeState.getVerticalSpan() != verticalDiff) {
            ResizeDirection direction;
            RectF ref;

            // Check what the user was resizing in the original resizeState and if that matches the current resizing direction we
            // also "resize" in the same direction.
            direction = getResizeDirection(resizeHandle);

            // Diagonal snapping applies only to corner handles.
            if (direction == ResizeDirection.DIAGONAL_TOP_LEFT || direction == ResizeDirection.DIAGONAL_TOP_RIGHT) {
                ref = resizeState.getSecond();

                // Check if we are still resizing diagonally.
                float rectWidth = Math.abs(rect.width());
                float rectHeight = Math.abs(rect.height());
                // A side ratio of 3 or more counts as a deliberately non-diagonal drag and is not
                // snapped unless forced. For example, 300 by 90 gives 3.33. A zero height with a
                // nonzero width gives an infinite ratio.
                boolean resized = (rectWidth > rectHeight)
                        ? (rectWidth / rectHeight >= 3.0f)
                        : (rectHeight / rectWidth >= 3.0f);
                if (force || !resized) {
                    float x1;
                    float y1;
                    float x2;
                    float y2;
                    float x3;
                    float y3;

                    // (x1, y1) is the dragged corner and (x2, y2) the opposite corner of the candidate rectangle,
                    // (x3, y3) is the matching corner of the resized bounds.
                    switch (resizeHandle) {
                        case TOP_LEFT:
                            x1 = rect.left;
                            y1 = rect.top;
                            x3 = resizeState.getLeftSum();
                            y3 = resizeState.getTopSum();
                            x2 = rect.right;
                            y2 = rect.bottom;
                            break;
                        case TOP_RIGHT:
                            x1 = rect.right;
                            y1 = rect.top;
                            x3 = resizeState.getRightSum();
                            y3 = resizeState.getTopSum();
                            x2 = rect.left;
                            y2 = rect.bottom;
                            break;
                        case BOTTOM_LEFT:
                            x1 = rect.left;
                            y1 = rect.bottom;
                            x3 = resizeState.getLeftSum();
                            y3 = resizeState.getBottomSum();
                            x2 = rect.right;
                            y2 = rect.top;
                            break;
                        case BOTTOM_RIGHT:
                        default:
                            x1 = rect.right;
                            y1 = rect.bottom;
                            x3 = resizeState.getRightSum();
                            y3 = resizeState.getBottomSum();
                            x2 = rect.left;
                            y2 = rect.top;
                            break;
                    }

                    // Diagonal of the candidate rectangle: y = m1 * x + n1.
                    float m1 = (y2 - y1) / (x2 - x1);
                    // n1 is the line's y-intercept. Together with m1 it gives the diagonal's y at
                    // any x.
                    float n1 = y2 - m1 * x2;

                    // (dx, dy) is the direction from the resized corner to the opposite candidate
                    // corner.
                    float dy = y2 - y3;
                    float dx = x2 - x3;

                    // Distance of the dragged corner to the line through the opposite corner and the resized corner.
                    double diagonalIndicatorDistanceLine = Math.abs(x2 * y3 + (x1 * dy - y1 * dx) - y2 * x3);

                    // Perpendicular distance from the dragged corner to that line: the cross
                    // product divided by the line's length. When forced, the limit is
                    // Float.MAX_VALUE, so any finite distance snaps.
                    if ((float) (diagonalIndicatorDistanceLine / Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2))) < ((force) ? Float.MAX_VALUE : touchSlop) / view.getZoomScale()) {
                        // Adjust y axis when users resizes diagonally to reach a near aspect ratio, instead of constraining by the aspect ratio.
                        switch (resizeHandle) {
                            case TOP_LEFT:
                            case TOP_RIGHT:
                                // Moves the corner's y onto the candidate diagonal at x3 and
                                // leaves x untouched. For example, if the diagonal is at 120 and
                                // y3 is 110, the top edge moves by 10.
                                ref.top = m1 * x3 + n1 - y3 + ref.top;
                                // Here the result of the clamp is ignored, and the snap counts as
                                // a change even if clamped.
                                constrainToBounds(resizeHandle, resizeState, pageRect);
                                shouldResize = true;
                                break;
                            case BOTTOM_LEFT:
                            case BOTTOM_RIGHT:
                                ref.bottom = m1 * x3 + n1 - y3 + ref.bottom;
                                constrainToBounds(resizeHandle, resizeState, pageRect);
                                shouldResize = true;
                                break;
                        }
                    }
                }
            }

            // Edge snapping is tried only when the diagonal snap did not apply and the call is not
            // forced.
            if (!shouldResize && !force) {
                ref = resizeState.getSecond();
                direction = getResizeDirection(resizeHandle);

                if (direction == ResizeDirection.HORIZONTAL || direction == ResizeDirection.VERTICAL) {
                    // Snaps when width and height differ by less than the zoomed slop, making the
                    // two spans equal.
                    float indicatorDistance = Math.abs(resizeState.getHorizontalSpan() - resizeState.getVerticalSpan());
                    if (indicatorDistance < touchSlop / view.getZoomScale()) {
                        // The smaller span grows by the difference. Left and bottom move down, and
                        // right and top move up, since top lies above bottom here.
                        if (resizeState.getHorizontalSpan() < resizeState.getVerticalSpan()) {
                            // Adjust x axis.
                            switch (resizeHandle) {
                                case TOP_LEFT:
                                case BOTTOM_LEFT:
                                case CENTER_LEFT:
                                    ref.left -= indicatorDistance;
                                    // A snap that had to be clamped to the page is reported as no
                                    // change.
                                    shouldResize = !constrainToBounds(resizeHandle, resizeState, pageRect);
                                    break;
                                case CENTER_RIGHT:
                                case TOP_RIGHT:
                                case BOTTOM_RIGHT:
                                    ref.right += indicatorDistance;
                                    shouldResize = !constrainToBounds(resizeHandle, resizeState, pageRect);
                                    break;
                            }
                        } else {
                            // Adjust y axis.
                            switch (resizeHandle) {
                                case TOP_LEFT:
                                case TOP_RIGHT:
                                case TOP_CENTER:
                                    ref.top += indicatorDistance;
                                    shouldResize = !constrainToBounds(resizeHandle, resizeState, pageRect);
                                    break;
                                case BOTTOM_LEFT:
                                case BOTTOM_CENTER:
                                case BOTTOM_RIGHT:
                                    ref.bottom -= indicatorDistance;
                                    shouldResize = !constrainToBounds(resizeHandle, resizeState, pageRect);
                                    break;
                            }
                        }
                    }
                }
            }
        }

        if (shouldResize) {
            // Only if we actually did do some forced resizing we use the new handle as the resize indicator and not the original one the user taped on!
            handle = resizeHandle;
            return true;
        }

        if (force) {
            // A forced call that produced no adjustment resets oldBounds to an empty rectangle at
            // the origin.
            oldBounds.set(0f, 0f, 0f, 0f);
        }
        return false;
    }

    /**
     * Calculates the intersection of the four laterals of the rectangle being created with the page and
     * adjusts the dragged corner by calculated distance.
     *
     * @param selectionHandle the selection handle that initiated the move.
     * @param resizeState stores original and changing rectangles stats while the creation rectangle is being created by dragging.
     * @param pageRect rectangle of the PdfPage.
     * @return true if the rectangle's compatible corner has been moved to a clamped location.
     */
    private boolean constrainToBounds(Handle selectionHandle, RectPair resizeState, RectF pageRect) {
        // The bounds here have top greater than bottom, so "outside the page" means a top above
        // pageRect.top or a bottom below pageRect.bottom. Results are written as offsets from the
        // first rectangle. For example, reference.top 500 and intersection 800 store 300.
        RectF reference = resizeState.getFirst();
        RectF constraint = resizeState.getSecond();
        PointF intersection;
        switch (selectionHandle) {
            case TOP_LEFT:
                // A corner past the page is slid back along the rectangle's own diagonal to the
                // page edge, which keeps the drag direction instead of clamping each axis
                // separately.
                if (resizeState.getTopSum() > pageRect.top) {
                    // Intersection with top lateral of rectangle's LEFT_TOP corner.
                    intersection = CommonUtils.lineIntersection(
                            resizeState.getLeftSum(), resizeState.getTopSum(),
                            resizeState.getRightSum(), resizeState.getBottomSum(),
                            pageRect.left, pageRect.top,
                            pageRect.right, pageRect.top);

                    // Add the distance to the top lateral.
                    constraint.top = intersection.y - reference.top;

                    // Add the distance to the left lateral.
                    constraint.left = intersection.x - reference.left;
                    return true;
                }
                return false;
            // Edge handles clamp each side independently to the matching page edge. The result is
            // true if any side was clamped.
            case TOP_CENTER:
            case CENTER_LEFT:
            case CENTER_RIGHT:
            case BOTTOM_CENTER:
                boolean constrained = false;
                if (resizeState.getTopSum() > pageRect.top) {
                    constraint.top = pageRect.top - reference.top;
                    constrained = true;
                }
                if (resizeState.getBottomSum() < pageRect.bottom) {
                    constraint.bottom = pageRect.bottom - reference.bottom;
                    constrained = true;
                }
                if (resizeState.getLeftSum() < pageRect.left) {
                    constraint.left = pageRect.left - reference.left;
                    constrained = true;
                }
                if (resizeState.getRightSum() > pageRect.right) {
                    constraint.right = pageRect.right - reference.right;
                    constrained = true;
                }
                return constrained;
            case TOP_RIGHT:
                if (resizeState.getTopSum() > pageRect.top) {
                    // Intersection with top lateral of rectangle's RIGHT_TOP corner.
                    intersection = CommonUtils.lineIntersection(
                            resizeState.getRightSum(), resizeState.getTopSum(),
                            resizeState.getLeftSum(), resizeState.getBottomSum(),
                            pageRect.left, pageRect.top,
                            pageRect.right, pageRect.top);

                    // Add the distance to the top lateral.
                    constraint.top = intersection.y - reference.top;

                    // Add the distance to the right lateral.
                    constraint.right = intersection.x - reference.right;
                    return true;
                }
                return false;
            case BOTTOM_LEFT:
                if (resizeState.getBottomSum() < pageRect.bottom) {
                    // Intersection with the bottom lateral of rectangle's LEFT_BOTTOM corner.
                    intersection = CommonUtils.lineIntersection(
                            resizeState.getRightSum(), resizeState.getTopSum(),
                            resizeState.getLeftSum(), resizeState.getBottomSum(),
                            pageRect.left, pageRect.bottom,
                            pageRect.right, pageRect.bottom);

                    // Add the distance to the bottom lateral.
                    constraint.bottom = intersection.y - reference.bottom;

                    // Add the distance to the left lateral.
                    constraint.left = intersection.x - reference.left;
                    return true;
                }
                return false;
            case BOTTOM_RIGHT:
                if (resizeState.getBottomSum() < pageRect.bottom) {
                    // Intersection with the bottom lateral of rectangle's RIGHT_BOTTOM corner.
                    intersection = CommonUtils.lineIntersection(
                            resizeState.getLeftSum(), resizeState.getTopSum(),
                            resizeState.getRightSum(), resizeState.getBottomSum(),
                            pageRect.left, pageRect.bottom,
                            pageRect.right, pageRect.bottom);

                    // Add the distance to the bottom lateral.
                    constraint.bottom = intersection.y - reference.bottom;

                    // Add the distance to the right lateral.
                    constraint.right = intersection.x - reference.right;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * The value names the orientation of the guide line, not the drag. Top and bottom edges get a
     * horizontal guide; a null or unknown handle gives NONE.
     */
    private ResizeDirection getResizeDirection(AnnotationView.Handle handle) {
        if (handle == null) {
            return ResizeDirection.NONE;
        }
        switch (handle) {
            case TOP_LEFT:
            case BOTTOM_RIGHT:
                return ResizeDirection.DIAGONAL_TOP_LEFT;
            case TOP_CENTER:
            case BOTTOM_CENTER:
                return ResizeDirection.HORIZONTAL;
            case TOP_RIGHT:
            case BOTTOM_LEFT:
                return ResizeDirection.DIAGONAL_TOP_RIGHT;
            case CENTER_LEFT:
            case CENTER_RIGHT:
                return ResizeDirection.VERTICAL;
            default:
                return ResizeDirection.NONE;
        }
    }
}
