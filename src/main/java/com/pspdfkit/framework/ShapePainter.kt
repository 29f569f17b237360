package com.pspdfkit.framework

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import external.DrawingStyle
import java.util.ArrayList

/**
 * Draws a rectangle or an ellipse inside bounds, which are always kept sorted so that left <=
 * right and top <= bottom.
 */
open class ShapePainter(
        color: Int, fillColor: Int, thickness: Float, alpha: Float, drawingStyle: DrawingStyle, shapeType: ShapeType)
    : BaseShape(color, fillColor, thickness, alpha, drawingStyle) {

    enum class ShapeType {
        SQUARE,
        CIRCLE
    }

    private val bounds = RectF()
    private val shapeType: ShapeType = shapeType

    private var dirty: Boolean = false
    private val shapePath = Path()
    private val clipPath = Path()
    private val matrix = Matrix()
    private val innerRect = RectF()
    // Initial touch coordinates.
    private var downX: Float = -1f
    private var downY: Float = -1f

    // Reused instead of allocating a new Rect instance each time.
    private val clipBounds = Rect()

    override fun onTouchMove(point: PointF, transform: Matrix, scale: Float) {

        // The first move only records the anchor corner. Later moves size the shape from that
        // corner.
        if (downX != -1f && downY != -1f) {

            // Set the minimal shape size so that it can be visible on the screen when drawing line with a zoomed out document.
            val viewS = MatrixUtils.mapLength(32f, transform) / scale
            val annotationS = MatrixUtils.mapLength(this.getBorderWidth(), transform) / scale

            // For clouds, required minimal shape size is bigger (due to distances in between bumps).
            val actualOutlineWidth = if (isCloudy()) annotationS + cloudIntensity * 4.25f else annotationS
            // Example: outline 2, not cloudy, viewS 32 gives required = max(4, 32) = 32.
            val required = Math.max(actualOutlineWidth * 2f, viewS)

            // Minimum required size reached, use the touch point as the opposite corner.
            if (Math.abs(point.x - downX) >= required && Math.abs(point.y - downY) >= required) {
                bounds.set(downX, downY, point.x, point.y)
                bounds.sort()
                dirty = true
                return
            } else if (!dirty) {
                // Still not big enough, provide light visual cue in which direction
                // we are drawing the shape before the touch reaches required diameter.
                val x = (point.x - downX) / Math.abs(point.x - downX) * required
                val y = (point.y - downY) / Math.abs(point.y - downY) * required
                bounds.set(downX, downY, downX + x, downY + y)
                bounds.sort()
                dirty = true
                return
            }
        } else {
            // Initial event, just store the coordinates.
            downX = point.x
            downY = point.y
        }
    }

    fun setBounds(bounds: RectF) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
        bounds.set(left, top, right, bottom)
        bounds.sort()
        dirty = true
    }

    fun getBounds(): RectF {
        return bounds
    }

    fun getShapeType(): ShapeType {
        return shapeType
    }

    override fun onDraw(canvas: Canvas, paint: Paint, borderPaint: Paint?, contentScale: Float) {

        // Bounds are sorted, so zero width or height here means the shape is empty.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            // Nothing to draw.
            return
        }

        shapePath.reset()

        // Get the rectangle bounds and sanitize for graphics rendering: we need positive height and width.
        innerRect.set(bounds)
        // Insetting by half the stroke keeps the whole stroke inside the bounds.
        innerRect.inset(strokeWidth / 2f, strokeWidth / 2f)

        // Sanitize width and height.
        if (innerRect.width() <= 0.0f) {
            // The inset here is negative, which grows the width to 2 - width. For example, -3
            // becomes 5 and 0 becomes 2.
            innerRect.inset(innerRect.width() - 1.0f, 0.0f)
        }
        if (innerRect.height() <= 0.0f) {
            innerRect.inset(0.0f, innerRect.height() - 1.0f)
        }
        innerRect.sort()

        when (shapeType) {
            ShapeType.CIRCLE -> {
                if (isCloudy()) {
                    AnnotationPathBuilder.createCloudPath(innerRect, cloudIntensity, shapePath)
                } else {
                    CommonUtils.createRoundedRectPath(innerRect, innerRect.width() / 2.0f, innerRect.height() / 2.0f, shapePath)
                }
            }

            ShapeType.SQUARE -> {
                if (isCloudy()) {
                    // Cloudy squares shrink by a further 4.25 * intensity to make room for the
                    // bumps. This is the same factor used for the minimum size in onTouchMove.
                    innerRect.inset(4.25f * cloudIntensity, 4.25f * cloudIntensity)
                    val innerRectPoints = ArrayList<PointF>(4)
                    innerRectPoints.add(PointF(innerRect.left, innerRect.top))
                    innerRectPoints.add(PointF(innerRect.right, innerRect.top))
                    innerRectPoints.add(PointF(innerRect.right, innerRect.bottom))
                    innerRectPoints.add(PointF(innerRect.left, innerRect.bottom))
                    AnnotationPathBuilder.buildSmoothPath(innerRectPoints, cloudIntensity, shapePath, true)
                } else {
                    CommonUtils.createRoundedRectPath(innerRect, 0f, 0f, shapePath)
                }
            }

            else -> throw IllegalStateException("Shape type is not implemented: $shapeType")
        }

        // Restoring to this count also pops the optional layer saved below.
        val clipCount = canvas.save()
        // A translucent shape draws into an offscreen layer, so the CLEAR pass in drawPath erases
        // only inside that layer. Content already on the canvas stays. The layer covers the
        // current clip, or the whole canvas when the clip is empty.
        if (getAlpha() < 1f) {
            if (canvas.getClipBounds(clipBounds)) {
                UiUtils.saveLayerCompat(canvas, clipBounds.left.toFloat(), clipBounds.top.toFloat(),
                    clipBounds.right.toFloat(), clipBounds.bottom.toFloat(), null)
            } else {
                UiUtils.saveLayerCompat(canvas, 0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null)
            }
        }

        // If content scale is different than 1, transform the path.
        if (contentScale != 1f) {
            // The scaled copy goes into clipPath, so shapePath stays in unscaled coordinates.
            matrix.setScale(contentScale, contentScale)
            UiUtils.transformPath(shapePath, clipPath, matrix)
            // Draw the border (if present).
            borderPaint?.let {
                // The border is drawn first so the fill lands on top of it.
                canvas.drawPath(clipPath, borderPaint)
            }
            drawPath(canvas, clipPath, paint, borderPaint)
        } else {
            // Draw the border (if present).
            borderPaint?.let {
                canvas.drawPath(shapePath, borderPaint)
            }
            drawPath(canvas, shapePath, paint, borderPaint)
        }


        canvas.restoreToCount(clipCount)
    }

    private fun drawPath(canvas: Canvas, path: Path, paint: Paint, borderPaint: Paint?) {
        // Draw the fill (if visible).
        if (!isFillVisible()) {
            return
        }

        // If border is present, we will want to properly clear the area of border's stroke inside,
        // so there is not any transparent area visually affecting the result.
        borderPaint?.let {
            if (getAlpha() < 1f) {
                // Clears the inner half of the border stroke under the fill, so the translucent
                // fill does not blend with the border.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                canvas.drawPath(path, paint)
                paint.xfermode = null
            }
        }

        canvas.drawPath(path, paint)
    }
}
