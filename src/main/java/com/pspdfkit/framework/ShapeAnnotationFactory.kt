/*
 * Turns a recognised ink drawing into a shape annotation. createFromTemplate sends rectangle and
 * circle types to one builder and the three line types to another; any other type yields null.
 * Both builders read the ink strokes from property 100 and the page index from property 1. When
 * the strokes cannot form the shape, they return null instead of throwing.
 */
package com.pspdfkit.framework

import android.graphics.PointF
import android.graphics.RectF
import com.pspdfkit.annotations.LineEndType
import java.util.ArrayList
import o.beginFakeDrag
import o.canScroll
import o.fakeDragBy
import o.getPageMargin
import o.sortChildDrawingOrder

/**
 * Creates shape annotations from [InkShapeType] profiles.
 */
object ShapeAnnotationFactory {

    @JvmStatic
    fun createFromTemplate(
        inkAnnotation: canScroll,
        shapeTemplateIdentifier: InkShapeType
    ): fakeDragBy? {
        return when (shapeTemplateIdentifier) {
            InkShapeType.RECTANGLE, InkShapeType.CIRCLE -> {
                createRectangleAnnotation(inkAnnotation, shapeTemplateIdentifier)
            }
            InkShapeType.LINE, InkShapeType.LINE_ARROW_START, InkShapeType.LINE_ARROW_END -> {
                createLineAnnotation(inkAnnotation, shapeTemplateIdentifier)
            }
            else -> null
        }
    }

    @JvmStatic
    private fun createLineAnnotation(
        inkAnnotation: canScroll,
        type: InkShapeType
    ): beginFakeDrag? {
        // Property 100 holds the ink lines.
        val points = inkAnnotation.write.get(
            100,
            List::class.java
        ) as List<List<PointF>>? ?: ArrayList()

        if (points.isEmpty()) {
            // We expect lines information on 'detect shape'.
            return null
        }

        // Arrow types only count as arrows when there are at least two strokes. For example,
        // LINE_ARROW_END with one stroke falls through to the plain-line branch and gets no arrow
        // head.
        val isArrowIdentified = points.size >= 2
        val hasEndArrow = isArrowIdentified && type == InkShapeType.LINE_ARROW_END
        val hasStartArrow = isArrowIdentified && type == InkShapeType.LINE_ARROW_START

        // An end arrow takes the first stroke and a start arrow the last one. A plain line is
        // accepted only from exactly one stroke, so three strokes of type LINE give null.
        val lineList: List<PointF>? = if (hasEndArrow || hasStartArrow) {
            if (hasEndArrow) points.first() else points.last()
        } else {
            if (points.size != 1) null else points.last()
        }

        // Make sure ink annotation has all the points it needs; an arrow line needs at least two.
        if (lineList == null || ((hasEndArrow || hasStartArrow) && lineList.size < 2) || points.first().isEmpty() || points.last()
                .isEmpty()
        ) {
            return null
        }

        // The line runs from the chosen stroke's first point to its last; a plain-line stroke with
        // one point gives equal ends.
        val pointA = lineList.first()
        val pointB = lineList.last()

        // Property 1 holds the page index.
        val result = beginFakeDrag(
            inkAnnotation.write.getOrDefault(
                1,
                Integer.MIN_VALUE
            ) as Int, pointA, pointB
        )
        // Only the arrowed end is set to OPEN_ARROW; a plain line gets no line-end call at all.
        if (hasEndArrow) {
            result.IconCompatParcelizer(LineEndType.NONE, LineEndType.OPEN_ARROW)
        } else if (hasStartArrow) {
            result.IconCompatParcelizer(LineEndType.OPEN_ARROW, LineEndType.NONE)
        }
        return result
    }

    @JvmStatic
    private fun createRectangleAnnotation(
        inkAnnotation: canScroll,
        type: InkShapeType
    ): fakeDragBy? {
        val points = inkAnnotation.write.get(
            100,
            List::class.java
        ) as List<List<PointF>>? ?: ArrayList()

        // Ink annotations need to have only one list of points to be detected as rectangle or
        // circle.
        if (points.size != 1) {
            return null
        }

        val layoutParamsList = points.firstOrNull()

        // Make sure ink annotation has at least 2 points that are forming the rectangle.
        if (layoutParamsList == null || layoutParamsList.size < 2) {
            return null
        }

        // Both shapes take their bounds from inkAnnotation.read(null) rather than from the point
        // list, which serves only the size checks above.
        return when (type) {
            InkShapeType.RECTANGLE -> getPageMargin(
                inkAnnotation.write.getOrDefault(
                    1,
                    Integer.MIN_VALUE
                ) as Int,
                inkAnnotation.read(null as RectF?)
            )
            InkShapeType.CIRCLE -> sortChildDrawingOrder(
                inkAnnotation.write.getOrDefault(
                    1,
                    Integer.MIN_VALUE
                ) as Int,
                inkAnnotation.read(null as RectF?)
            )
            else -> null
        }
    }
}
