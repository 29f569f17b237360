/*
 * Snaps a dragged end point onto a 45° diagonal through the start point when its horizontal and
 * vertical offsets are nearly equal. While snapped, it also keeps a dashed guide line along that
 * diagonal, which a(Canvas) draws. The path lasts across calls until a() resets it or a call does
 * not snap. The tolerance and the end gap come from configuration and theme and are divided by the
 * zoom scale.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.pspdfkit.configuration.PdfConfiguration;

/**
 * Stateful path managing the dashed line shown while a point snaps to the diagonal.
 */
public class lm {
    // Paint of the dashed line.
    private final Paint c;
    // Path of the dashed line.
    private Path d;
    // Snapping tolerance.
    private final float a;
    // Gap added to both ends of the line.
    private final float b;

    public lm(PdfConfiguration configuration) {
        c6 theme = uf.a();

        d = new Path();
        a = configuration.MediaSessionCompat$Token();
        b = theme.h;
        c = new Paint();
        c.setColor(theme.g);
        c.setStyle(Paint.Style.STROKE);
        c.setStrokeWidth(theme.f);
        // Each element of the configuration list is cast to Float and becomes one on/off interval
        // of the dash pattern.
        final int intervalsNumber = configuration.MediaBrowserCompat$MediaItem().size();
        float[] array = new float[intervalsNumber];
        for (int i = 0; i < intervalsNumber; i++) {
            array[i] = ((Float) configuration.MediaBrowserCompat$MediaItem().get(i)).floatValue();
        }
        c.setPathEffect(new DashPathEffect(array, 0));
    }

    public void a() {
        d.reset();
    }

    // Snaps the end point to the diagonal through the start point if it is close enough.
    public PointF a(float startX, float startY, PointF endPoint, float zoomScale) {
        // Divides a screen-space tolerance by the zoom to get it in page units, e.g. 10 at zoom 2
        // gives 5.
        final float snapTolerance = this.a / zoomScale;
        // A zero tolerance turns snapping off and leaves the guide path as it was.
        if (snapTolerance == 0) {
            return endPoint;
        }
        float relativeX = endPoint.x - startX;
        float relativeY = endPoint.y - startY;
        // Example: offsets (10, -12) with tolerance 5 give |10 - 12| = 2 < 5, so the point snaps
        // to start + (12, -12).
        if (Math.abs(Math.abs(relativeX) - Math.abs(relativeY)) < snapTolerance) {
            // The larger magnitude is kept, so the snapped point never moves nearer to the start.
            final float angleListSize = Math.max(Math.abs(relativeX), Math.abs(relativeY));
            // A zero offset counts as negative here.
            endPoint.x = (relativeX > 0 ? 1 : -1) * angleListSize + startX;
            endPoint.y = (relativeY > 0 ? 1 : -1) * angleListSize + startY;
            // The end point is changed in place and returned; copies are used for the guide so the
            // gap below leaves the returned point alone.
            float endPointX = endPoint.x, endPointY = endPoint.y;
            float gapSize = this.b / zoomScale;
            // Extends both ends of the guide outward by the zoom-scaled gap.
            if (gapSize > 0) {
                float offsetX = gapSize * (startX < endPointX ? 1 : -1);
                startX -= offsetX;
                endPointX += offsetX;
                float offsetY = gapSize * (startY < endPointY ? 1 : -1);
                startY -= offsetY;
                endPointY += offsetY;
            }
            d.reset();
            d.moveTo(startX, startY);
            d.lineTo(endPointX, endPointY);
        } else {
            // A point that does not snap clears the guide so no stale line is drawn.
            d.reset();
        }
        return endPoint;
    }

    public void a(Canvas tempCanvas) {
        if (d.isEmpty()) {
            return;
        }
        tempCanvas.drawPath(d, c);
    }
}
