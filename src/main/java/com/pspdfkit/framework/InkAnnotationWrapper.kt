/*
 * Wraps an InkPathDrawable that holds ink strokes in drawing coordinates. setAnnotation copies the
 * annotation's lines into the drawable, mapping each point through the page matrix and then
 * dividing by scaleY; it skips this work when the lines' hash has not changed. getScaledLines
 * works in the reverse order, multiplying by scaleY and then mapping. eraseAt removes points near
 * a touch and splits lines around them. While the drawable is dirty, setAnnotation leaves it
 * alone, so the annotation does not overwrite local erasing.
 */
package com.pspdfkit.framework

import android.graphics.Matrix
import android.graphics.PointF
import java.util.ArrayList
import kotlin.math.pow
import shared.Annotation
import shared.InkAnnotation

internal open class InkAnnotationWrapper : AnnotationWrapper<InkPathDrawable>, WrapperInterface {

    /**
     * Created as identity; eraseAt passes it with scale 1 when it stores erased strokes.
     */
    private val transformMatrix = Matrix()

    /**
     * Hash of the last annotation line list that was converted; 0 until the first conversion.
     */
    private var lastHash = 0
    /**
     * Set only when the state becomes DONE.
     */
    var lastStateChangeTime: Long = 0
        private set

    val creationTime: Long

    val strokeWidth: Float
        get() = drawable.strokeWidth

    val strokeOpacity: Float
        get() = drawable.strokeOpacity

    val strokeColorCount: Int
        get() = drawable.strokeColorCount

    val strokeAlpha: Int
        get() = drawable.strokeAlpha

    /**
     * Null when there are no strokes or when the first stroke has no points.
     */
    val firstPoint: PointF?
        get() {
            val lines = drawable.strokes
            if (lines.isEmpty()) {
                return null
            }
            val firstLine = lines[0]
            return if (firstLine.isEmpty()) {
                null
            } else firstLine[0]

        }

    val lines: List<List<PointF>>
        get() = drawable.strokes

    val isErased: Boolean
        get() = drawable.isDirty

    constructor() : super(InkPathDrawable(0, 0, 1.0f, 1.0f)) {
        creationTime = System.currentTimeMillis()
    }

    constructor(colorCount: Int, color: Int, alpha: Float, strokeWidth: Float) : super(InkPathDrawable(colorCount, color, alpha, strokeWidth)) {
        creationTime = System.currentTimeMillis()
    }

    override fun setAnnotation(annotation: Annotation?, matrix: Matrix, scaleY: Float, forceUpdate: Boolean): Boolean {
        // Returns false without touching the drawable while it is dirty, before the type check
        // runs.
        if (drawable.isDirty) {
            return false
        }

        if (annotation !is InkAnnotation) {
            throw IllegalArgumentException("setAnnotation is implemented only for InkAnnotations.")
        }

        val lastUpdate = updateFromAnnotation(annotation, matrix, scaleY)
        // `or` does not short-circuit, so the superclass update and markSaved both run whatever
        // either result is.
        return super.setAnnotation(annotation, matrix, scaleY, forceUpdate) or lastUpdate
                .also { drawable.markSaved() }
    }

    private fun updateFromAnnotation(annotation: InkAnnotation, matrix: Matrix, scaleY: Float): Boolean {
        val pathsList = PageLabelFormatter.emptyIfNull(annotation
                .properties.get(100, MutableList::class.java) ?: ArrayList())
        // Unchanged lines need no new conversion.
        val tempPathsList = pathsList.hashCode()
        // An empty list hashes to 1, so a first call with no lines still gets past the initial 0.
        if (lastHash == tempPathsList) {
            return false
        }
        lastHash = tempPathsList

        val annotationMatrix = Matrix(matrix)
        // E.g. with scaleY 2, each point is mapped through matrix and then halved.
        val scaleFactor = 1.0f / scaleY
        annotationMatrix.postScale(scaleFactor, scaleFactor)
        val copiedPathsList = ArrayList<List<PointF>>(pathsList.size)
        for (points in pathsList) {
            val modifiedPoints = ArrayList<PointF>(points.size)
            for (oldPoint in points) {
                val newPoint = PointF()
                MatrixUtils.transformPoint(oldPoint, newPoint, annotationMatrix)
                modifiedPoints.add(newPoint)
            }
            copiedPathsList.add(modifiedPoints)
        }

        // Strokes are replaced and the state set to DONE only when the converted lines differ from
        // the current ones.
        if (lines != copiedPathsList) {
            drawable.setStrokes(copiedPathsList, matrix, scaleY, true)
            setState(RenderableShape.RenderState.DONE)
            return true
        }
        return false
    }

    override fun createAnnotation(pageIndex: Int, matrix: Matrix, pageScale: Float): Annotation? {
        return null
    }

    override fun applyAnnotation(annotation: Annotation?, matrix: Matrix, pageScale: Float): Boolean {
        return false
    }

    fun eraseAt(xCoordinate: Float, yCoordinate: Float, width: Float): Boolean {
        val touchLocation = PointF(xCoordinate, yCoordinate)
        val paths = this.drawable.strokes
        val erasePoints = arrayOf(touchLocation)

        // A squared radius lets points be compared without a square root; e.g. strokeOpacity 1 and
        // width 10 give 10.5 squared, which is 110.25.
        val widthSquared = (drawable.strokeOpacity / 2.0f + width).toDouble().pow(2.0).toFloat()

        val modifiedPathsList = ArrayList<List<PointF>>(paths.size)
        val pointsToRemove = ArrayList<Int>()

        for (points in paths) {
            pointsToRemove.clear()

            val numberOfPoints = points.size
            var pointNumber = 0
            while (pointNumber < numberOfPoints) {
                val currentPoint = points[pointNumber]
                // erasePoints holds only the touch point, so each point is tested once and the
                // break stops at the first hit.
                for (eraserPointNumber in erasePoints.indices) {
                    val eraserPoint = erasePoints[eraserPointNumber]
                    val potentialErasePoint = currentPoint
                    val squaredDist = CommonUtils.squaredDistance(potentialErasePoint.x,
                            potentialErasePoint.y, eraserPoint.x, eraserPoint.y)
                    if (squaredDist < widthSquared) {
                        pointsToRemove.add(pointNumber)
                        break
                    }
                }
                pointNumber++
            }

            // Erased points split a line into the segments between them.
            if (!pointsToRemove.isEmpty()) {
                var lastIndex = 0
                for (toRemoveNumber in pointsToRemove) {
                    // Indices are ascending. E.g. removing 2 and 3 from six points keeps [0,2) and
                    // [4,6), and adjacent removals add no empty segment.
                    if (toRemoveNumber - lastIndex > 0) {
                        modifiedPathsList.add(points.subList(lastIndex, toRemoveNumber))
                    }
                    lastIndex = toRemoveNumber + 1
                }
                if (lastIndex < points.size) {
                    modifiedPathsList.add(points.subList(lastIndex, points.size))
                }
            } else {
                modifiedPathsList.add(points)
            }
        }

        // Returns true only when some point was removed; otherwise the rebuilt list equals the old
        // one.
        if (paths != modifiedPathsList) {
            this.drawable.setStrokes(modifiedPathsList, transformMatrix, 1.0f, true)
            return true
        }

        return false
    }

    override fun setState(value: RenderableShape.RenderState) {
        drawable.setState(value)
        if (value == RenderableShape.RenderState.DONE) {
            lastStateChangeTime = System.currentTimeMillis()
        }
    }

    /**
     * Returns new lists and leaves the drawable's points unchanged.
     */
    fun getScaledLines(matrix: Matrix, scaleY: Float): List<List<PointF>> {
        val strokes = drawable.strokes
        val scaledStrokes = ArrayList<List<PointF>>(strokes.size)
        for (stroke in strokes) {
            val scaledStroke = ArrayList<PointF>()
            for (point in stroke) {
                scaledStroke.add(PointF(point.x * scaleY, point.y * scaleY))
            }
            MatrixUtils.transformPoints(scaledStroke, matrix)
            scaledStrokes.add(scaledStroke)
        }
        return scaledStrokes
    }
}
