/*
 * Turns point lists and annotation properties into android.graphics.Path geometry: a Bezier spline
 * through knots, a scalloped outline along a polyline, a cloudy ellipse, line-end shapes and their
 * bounds, and a border inset. buildSmoothPath and createCloudPath both first resample their
 * outline into evenly spaced points. They then hand those points to appendArcSegments, which
 * centres one fixed-radius arc on each point, bounded by where neighbouring circles cross, and
 * draws it with Path.arcTo or with addArcBezier. getLineEndBounds builds a shape with
 * createLineEndPath in a local frame around the origin, then rotates it and moves it to the start
 * point. buildSmoothPath and createLineEndPath reset a reused Path, addSplineToPath appends to it,
 * and createCloudPath resets it only when the inset rectangle is degenerate.
 */
package com.pspdfkit.framework

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.pspdfkit.annotations.BorderEffect
import com.pspdfkit.annotations.LineEndType
import model.InternalAnnotation

/**
 * A helper class for creating an annotation paths from properties provided by the annotations.
 */
object AnnotationPathBuilder {

    /**
     * Scale from border width to arc radius in buildSmoothPath, and from cloud amplitude to extra
     * inset in getBorderInset; createCloudPath applies the same 4.25 as a literal.
     */
    private const val SMART_PATH_SEGMENT_LENGTH = 4.25f

    /**
     * Appends a curve through every knot as one cubic Bezier per neighbouring pair, starting with
     * a moveTo at the first knot, without resetting path. The first control points of all segments
     * come from one tridiagonal solve per axis, and each second control point is derived from the
     * next segment's first. Example with knots (0,0), (1,1), (2,0): first controls (1/3,0.5) and
     * (4/3,1), second controls (2/3,1) and (5/3,0.5), a curve symmetric about x = 1.
     */
    @JvmStatic
    @Throws(IllegalArgumentException::class)
    internal fun addSplineToPath(path: Path, sPts: List<PointF>) {
        // Number of segments; fewer than two knots throws before anything is added to path.
        val length = sPts.size - 1
        val d1: DoubleArray
        val d2: DoubleArray
        val d3: DoubleArray
        if (length < 1) {
            // NB: Can't calculate spline for a one point array.
            throw IllegalArgumentException("Error building spline for ink annotation. At least two knot points required.")
        }
        path.moveTo(sPts[0].x, sPts[0].y)
        if (length == 1) {
            // Two knots: control points at one third and two thirds of the chord, so the cubic is
            // a straight segment.
            val x1 = (sPts[0].x * 2.0f + sPts[1].x) / 3.0f
            val y1 = (sPts[0].y * 2.0f + sPts[1].y) / 3.0f
            val x2 = 2.0f * x1 - sPts[0].x
            val y2 = 2.0f * y1 - sPts[0].y
            path.cubicTo(x1, y1, x2, y2, sPts[1].x, sPts[1].y)
            return
        }
        // d2 holds the right-hand side, refilled for x and then for y; d1 is scratch space that
        // solveTriDiagonal overwrites on both calls.
        val doubleArray = DoubleArray(length)
        d1 = DoubleArray(length)
        d2 = doubleArray
        for (i in 1 until length - 1) {
            d2[i] = (4.0f * sPts[i].x + 2.0f * sPts[i + 1].x).toDouble()
        }
        d2[0] = (sPts[0].x + 2.0f * sPts[1].x).toDouble()
        // The last row's right-hand side (8·P[n-1] + P[n]) / 2 pairs with the 3.5 diagonal that
        // solveTriDiagonal uses for its final row.
        d2[length - 1] = (8.0f * sPts[length - 1].x + sPts[length].x) / 2.0
        // The solver returns a new array, so refilling d2 for y below leaves the x solution
        // intact.
        d3 = solveTriDiagonal(d2, d1)
        for (i2 in 1 until length - 1) {
            d2[i2] = (4.0f * sPts[i2].y + 2.0f * sPts[i2 + 1].y).toDouble()
        }
        d2[0] = (sPts[0].y + 2.0f * sPts[1].y).toDouble()
        d2[length - 1] = (8.0f * sPts[length - 1].y + sPts[length].y) / 2.0
        val solveTriDiagonal = solveTriDiagonal(d2, d1)
        for (i3 in 0 until length) {
            val x3 = d3[i3].toFloat()
            val y3 = solveTriDiagonal[i3].toFloat()
            val x4: Float
            val y4: Float
            // Inner segments mirror the next segment's first control point through the shared
            // knot, keeping the tangent continuous; the last segment uses the midpoint between the
            // end knot and its own first control point.
            if (i3 < length - 1) {
                x4 = (2.0f * sPts[i3 + 1].x - d3[i3 + 1]).toFloat()
                y4 = (2.0f * sPts[i3 + 1].y - solveTriDiagonal[i3 + 1]).toFloat()
            } else {
                x4 = (sPts[length].x + d3[length - 1]).toFloat() / 2.0f
                y4 = (sPts[length].y + solveTriDiagonal[length - 1]).toFloat() / 2.0f
            }
            path.cubicTo(x3, y3, x4, y4, sPts[i3 + 1].x, sPts[i3 + 1].y)
        }
    }

    /**
     * Thomas algorithm for a system with off-diagonals of 1 and a diagonal of 2 in the first row,
     * 4 in inner rows and 3.5 in the last. The forward sweep stores each row's multiplier in gam,
     * then back-substitution corrects result from the end. rs must be non-empty because result[0]
     * is always written; a non-null t must be at least as long as rs and is overwritten. Example
     * rs = [2, 5]: forward gives 1 and 4/3, back-substitution gives [1/3, 4/3].
     */
    private fun solveTriDiagonal(rs: DoubleArray, t: DoubleArray?): DoubleArray {
        var bet = 2.0
        var i = 1
        val length = rs.size
        val gam = t ?: DoubleArray(length)
        val result = DoubleArray(length)
        result[0] = rs[0] / bet
        while (i < length) {
            gam[i] = 1.0 / bet
            bet = if (i < length - 1) 4.0 - gam[i] else 3.5 - gam[i]
            result[i] = (rs[i] - result[i - 1]) / bet
            i++
        }
        i = length - 1
        while (i > 0) {
            result[i - 1] = result[i - 1] - gam[i] * result[i]
            i--
        }
        return result
    }

    /**
     * Resets path, or makes a new one, and traces a scalloped outline along points: each edge is
     * split into evenly spaced points and appendArcSegments draws an arc of radius
     * borderWidth·4.25 around each. With allowAutoCorrection and at least three points, the edge
     * from the last point back to the first is added and the path is closed. An empty or one-point
     * list yields an empty path.
     */
    @JvmStatic
    fun buildSmoothPath(points: List<PointF>, borderWidth: Float, path: Path?, allowAutoCorrection: Boolean): Path {
        val path2 = path ?: Path()
        path2.reset()
        val borderWidth2 = borderWidth * SMART_PATH_SEGMENT_LENGTH
        // Signed area of the polygon, used to find its winding direction.
        var area = 0.0f
        // Shoelace sum over all edges, including the closing one; only its sign matters. A value
        // of zero or more selects the Path.arcTo branch in appendArcSegments, and a negative one
        // selects addArcBezier.
        if (points.isNotEmpty()) {
            var eY2 = points[0]
            for (n in 1 until points.size + 1) {
                val eY = if (n == points.size) points[0] else points[n]
                area += eY2.x * eY.y - eY2.y * eY.x
                eY2 = eY
            }
        }

        val bClock2 = area >= 0.0f
        val arrayList = ArrayList<PointF>()
        // Only close the polygon if it has 3 or more points.
        val bClose = allowAutoCorrection && points.size >= 3
        var i = 1
        // With bClose the extra iteration takes eP = points[size % size] = points[0], which adds
        // the closing edge.
        val len = if (bClose) points.size + 1 else points.size
        while (i < len) {
            val sP = points[i - 1]
            val eP = if (i == points.size - 1) points[i % points.size] else points[i % points.size]

            // Skip segments whose end points (nearly) coincide.
            if (Math.abs(sP.x - eP.x) <= 0.01f && Math.abs(sP.y - eP.y) <= 0.01f) {
                i++
                continue
            }

            // Pieces per edge are one more than the number of times 1.75·radius fits, so spacing
            // stays below 1.75·radius, short of the 2·radius at which computeArcAngle gives NaN.
            // Example: borderWidth 2 gives radius 8.5 and limit 14.875; an edge of length 30 gets
            // n1 = 3, which is 4 points 10 apart.
            val n1 = 1 + (distance(sP, eP) / (1.75f * borderWidth2)).toInt()
            val newPts = arrayOfNulls<PointF>(n1 + 1)
            var element = PointF(sP.x, sP.y)
            val totally = n1.toFloat()
            val factorx = (eP.x - sP.x) / totally
            val factory = (eP.y - sP.y) / totally
            // Both ends are emitted, so each edge's last point repeats the next edge's first, and
            // appendArcSegments skips the repeat. Points come from repeated addition, so the last
            // one only approximates eP.
            for (j in 0..n1) {
                newPts[j] = element
                val newX = element.x + factorx
                val newY = element.y + factory
                element = PointF(newX, newY)
            }

            val arrlen = newPts.size
            for (j in 0 until arrlen) {
                arrayList.add(newPts[j]!!)
            }

            i++
        }

        return appendArcSegments(arrayList, borderWidth2, bClock2, bClose, path2)
    }

    /**
     * Walks the points as a ring, the predecessor of index 0 being the last point. For each point
     * it adds an arc of the given radius centred on it, running between where its circle crosses
     * the previous distinct point's circle and where it crosses the next one's. Consecutive arcs
     * are joined by the line that arcTo or addArcBezier inserts from the current point. Fewer than
     * two points return path untouched; a ring whose points all coincide returns early without
     * closing.
     */
    private fun appendArcSegments(smoothedPts: List<PointF>, radius: Float, clockwise: Boolean, bClose: Boolean, path: Path): Path {
        val segmentPoints = smoothedPts.size
        if (segmentPoints < 2) {
            return path
        }
        var prevPoint = smoothedPts[segmentPoints - 1]
        var index = 0
        while (index < segmentPoints) {
            val curPoint = smoothedPts[index]
            // Skip points that coincide with the previous one.
            if (Math.abs(curPoint.x - prevPoint.x) <= 0.01f && Math.abs(curPoint.y - prevPoint.y) <= 0.01f) {
                index++
                continue
            }
            // Advances nextIndex past points equal to curPoint so tmpPoint is the next distinct
            // point; coming back round to index means every point coincides.
            var nextIndex = index
            var tmpPoint = smoothedPts[(index + 1) % segmentPoints]
            while (Math.abs(curPoint.x - tmpPoint.x) <= 0.01f && Math.abs(curPoint.y - tmpPoint.y) <= 0.01f) {
                nextIndex++
                if (index == nextIndex % segmentPoints) {
                    return path
                }
                tmpPoint = smoothedPts[(nextIndex + 1) % segmentPoints]
            }
            // Open paths get no arcs at their first and last point.
            if (bClose || !(Math.abs(curPoint.x - smoothedPts.first().x) <= 0.01f && Math.abs(curPoint.y - smoothedPts.first().y) <= 0.01f)
                    && !(Math.abs(curPoint.x - smoothedPts.last().x) <= 0.01f && Math.abs(curPoint.y - smoothedPts.last().y) <= 0.01f)) {
                // anglePre is the crossing with the previous point's circle and angleCur the
                // crossing with the next point's circle, with the direction flag inverted for the
                // latter.
                var anglePre = computeArcAngle(curPoint, prevPoint, radius, clockwise)
                var angleCur = computeArcAngle(curPoint, tmpPoint, radius, !clockwise)
                // NaN means that neighbour is more than 2·radius away; with both too far the point
                // gets no arc, only a line to the next point.
                if (anglePre.isNaN() && angleCur.isNaN()) {
                    index = nextIndex + 1
                    path.lineTo(tmpPoint.x, tmpPoint.y)
                    continue
                }
                // With one crossing missing, the arc spans half a turn from the known one.
                if (anglePre.isNaN()) {
                    anglePre = angleCur + Math.PI.toFloat()
                }
                if (angleCur.isNaN()) {
                    angleCur = anglePre + Math.PI.toFloat()
                }
                val angPrev = anglePre
                val angCur = angleCur

                if (clockwise) {
                    val angleStart = angPrev
                    // Sweep from anglePre to angleCur wrapped into a positive range; e.g. start
                    // 5.5 and end 0.5 rad give 2π − 5.5 + 0.5 ≈ 1.28 rad. Path.arcTo takes
                    // degrees, and the added 0.3 rad lets neighbouring arcs overlap.
                    val sweep = if (angleStart - angCur > 0f) 2 * Math.PI.toFloat() - angleStart + angCur else angCur - angleStart
                    path.arcTo(RectF(curPoint.x - radius,
                            curPoint.y - radius,
                            curPoint.x + radius,
                            curPoint.y + radius),
                            Math.toDegrees(angleStart.toDouble()).toFloat(),
                            Math.toDegrees((sweep + 0.3f).toDouble()).toFloat())
                } else {
                    val angleStart = angCur
                    // Sweep from angleCur up to anglePre, wrapped positive. With clockwise false,
                    // addArcBezier traces it from about anglePre + 0.3 back down to angleCur.
                    val sweep = if (angPrev - angCur > 0f) angPrev - angCur else 2 * Math.PI.toFloat() - angCur + angPrev
                    addArcBezier(path, curPoint, radius, angleStart, sweep + 0.3f, clockwise)
                }
            }
            // Skips the duplicates found above; prevPoint only changes for points that were not
            // skipped.
            index = nextIndex + 1
            prevPoint = curPoint
        }

        // Closing needs both the flag and at least three points.
        if (bClose && segmentPoints >= 3) {
            path.close()
        }

        return path
    }

    /**
     * Number of cubic pieces: 1 up to a quarter turn, otherwise the floor of sweep / (π/2); e.g.
     * sweep 3.44 rad gives 2 pieces of 1.72 rad.
     */
    private fun getArcSegmentCount(sweep: Float): Int {
        if (Math.abs(sweep) <= (Math.PI / 2.0f).toFloat()) {
            return 1
        }
        return (Math.abs(sweep) / (Math.PI / 2.0f).toFloat()).toInt()
    }

    /**
     * Approximates an arc with one cubic per piece, using handle length k·radius where k = |4/3·(1
     * − cos h)/sin h| with h = incr/2, which equals 4/3·tan(incr/4); a quarter-turn piece gives k
     * ≈ 0.5523. With clockwise the arc runs from startAngle to startAngle + sweep. Otherwise the
     * pieces are visited in reverse and each is traced end to start, so the arc runs the other
     * way. The first point is reached by moveTo on an empty path and by lineTo otherwise.
     */
    @JvmStatic
    fun addArcBezier(path: Path, center: PointF, radius: Float, startAngle: Float, sweep: Float, clockwise: Boolean) {
        // Each bezier segment spans at most a quarter circle.
        val incr = if (Math.abs(sweep) <= (Math.PI / 2.0f).toFloat()) {
            sweep
        } else {
            sweep / getArcSegmentCount(sweep)
        }
        var isFirstSegment = true
        val increasing = incr > 0.0f
        val realIncr = incr / 2.0f
        val segmentCount = getArcSegmentCount(sweep)
        val bezier_value = Math.abs(((1.0 - Math.cos(realIncr.toDouble())) * (4.0f / 3.0f) / Math.sin(realIncr.toDouble())).toFloat())
        val directionIter: IntProgression = if (clockwise) 0 until segmentCount else (0 until segmentCount).reversed()

        for (index in directionIter) {
            val indexEq = (index + 1).toFloat()
            val startRad = (index * incr + startAngle).toDouble()
            val endRad = (indexEq * incr + startAngle).toDouble()
            val cosStart = Math.cos(startRad).toFloat()
            val cosEnd = Math.cos(endRad).toFloat()
            val sinStart = Math.sin(startRad).toFloat()
            val sinEnd = Math.sin(endRad).toFloat()

            val p1x = radius * cosStart + center.x
            val p1y = center.y + radius * sinStart

            // For increasing angles the first handle is p1 plus k·radius along (−sin, cos), the
            // tangent at the start angle; the signs flip when angles decrease, and the second
            // handle mirrors this at the end angle.
            val ct1x = center.x + (if (increasing) cosStart - bezier_value * sinStart else bezier_value * sinStart + cosStart) * radius
            val ct1y: Float
            if (increasing) {
                ct1y = (cosStart * bezier_value + sinStart) * radius + center.y
            } else {
                ct1y = (sinStart - cosStart * bezier_value) * radius + center.y
            }

            val ct2x: Float
            if (increasing) {
                ct2x = (bezier_value * sinEnd + cosEnd) * radius + center.x
            } else {
                ct2x = (cosEnd - bezier_value * sinEnd) * radius + center.x
            }
            val ct2y: Float
            if (increasing) {
                ct2y = (sinEnd - bezier_value * cosEnd) * radius + center.y
            } else {
                ct2y = (bezier_value * cosEnd + sinEnd) * radius + center.y
            }

            val p2x = cosEnd * radius + center.x
            val p2y = sinEnd * radius + center.y

            if (clockwise) {
                if (isFirstSegment) {
                    if (path.isEmpty) {
                        path.moveTo(p1x, p1y)
                    } else {
                        path.lineTo(p1x, p1y)
                    }
                    isFirstSegment = false
                }
                path.cubicTo(ct1x, ct1y, ct2x, ct2y, p2x, p2y)
            } else {
                if (isFirstSegment) {
                    if (path.isEmpty) {
                        path.moveTo(p2x, p2y)
                    } else {
                        path.lineTo(p2x, p2y)
                    }
                    isFirstSegment = false
                }
                path.cubicTo(ct2x, ct2y, ct1x, ct1y, p1x, p1y)
            }
        }
    }

    /**
     * Returns the direction from curPoint to one of the two points where circles of this radius
     * around both points cross: the direction to otherPoint, normalised to [0, 2π), plus or minus
     * acos(d / 2r). Example: points 10 apart along +x with radius 10 give ±π/3. For d > 2r acos
     * yields NaN, which appendArcSegments tests for.
     */
    private fun computeArcAngle(curPoint: PointF, otherPoint: PointF, radius: Float, clockwise: Boolean): Float {
        val dx = curPoint.x - otherPoint.x
        val dy = curPoint.y - otherPoint.y
        val halfAngle = Math.acos(Math.sqrt((dy * dy + dx * dx).toDouble()) * 0.5 / radius)
        var angle = Math.atan2((otherPoint.y - curPoint.y).toDouble(), (otherPoint.x - curPoint.x).toDouble())
        if (angle < 0.0) {
            angle += 2 * Math.PI.toFloat()
        }
        return (if (clockwise) angle + halfAngle else angle - halfAngle).toFloat()
    }

    private fun distance(p1: PointF, p2: PointF): Float {
        return Math.sqrt(CommonUtils.squaredDistance(p1.x, p1.y, p2.x, p2.y).toDouble()).toFloat()
    }

    /**
     * Bounds of the line-end shape at startPoint for a line towards endPoint. The shape is built
     * around the origin by createLineEndPath, rotated by π minus the line angle (measured with y
     * taken as start − end) and moved to startPoint. A type for which createLineEndPath adds
     * nothing yields an all-zero RectF.
     */
    @JvmStatic
    fun getLineEndBounds(startPoint: PointF,
                         endPoint: PointF,
                         lineEndType: LineEndType,
                         lineWidth: Float): RectF {
        // Find the angle.
        val angle = Math.atan2((startPoint.y - endPoint.y).toDouble(), (endPoint.x - startPoint.x).toDouble())

        // Create a transformation matrix.
        val transformationMatrix = Matrix().apply {
            setRotate(Math.toDegrees(Math.PI - angle).toFloat())
            postTranslate(startPoint.x, startPoint.y)
        }

        val outRect = RectF()
        val scale = 1.75f
        val offset = 12f

        // maxRadius is lineWidth·1.75 + 12, or 0 when both points are equal; e.g. lineWidth 4
        // gives 19.
        val maxRadius = interpolateDistance(startPoint, endPoint, lineWidth, scale, offset)
        val lineEndPath = createLineEndPath(lineEndType, lineWidth, maxRadius, null, null)
        if (!lineEndPath.isEmpty) {
            lineEndPath.transform(transformationMatrix)
            lineEndPath.computeBounds(outRect, true)
            // Grow the bounds by half the diagonal of the line width.
            val value = -(Math.sqrt(2.0) * lineWidth / 2.0).toFloat()
            // A negative inset expands the rectangle; lineWidth 4 adds about 2.83 on every side.
            outRect.inset(value, value)
        }

        return outRect
    }

    /**
     * Uses PointF equality, so only exactly equal points give 0; otherwise the result does not
     * depend on the distance between the points.
     */
    @JvmStatic
    internal fun interpolateDistance(startPoint: PointF, endPoint: PointF, lineWidth: Float, scale: Float, offset: Float): Float {
        return if (startPoint == endPoint) 0f else lineWidth * scale + offset
    }

    /**
     * Builds the shape for lineEndType around the origin, reusing outPath after a reset when one
     * is given. Most shapes reach maxRadius back along −x and maxRadius/2 to either side, and the
     * arrow tips reach halfWidth past the origin. Branches are chosen by LineEndType ordinal, so
     * they depend on the enum's declaration order, and other ordinals leave the path empty. A
     * supplied outMatrix is overwritten for ordinal 9 and the two reversed arrows.
     */
    @JvmStatic
    internal fun createLineEndPath(lineEndType: LineEndType, lineWidth: Float, maxRadius: Float, outPath: Path?, outMatrix: Matrix?): Path {
        val lineEndPath = outPath?.apply { reset() } ?: Path()
        var matrix = outMatrix
        val halfWidth = lineWidth * 0.5f
        val halfRadius = 0.5f * maxRadius
        when (lineEndType.ordinal) {
            1 -> {
                // Square.
                val rect = RectF(-maxRadius, -halfRadius, 0f, -halfRadius + maxRadius)
                lineEndPath.moveTo(rect.left, rect.top)
                lineEndPath.lineTo(rect.right, rect.top)
                lineEndPath.lineTo(rect.right, rect.bottom)
                lineEndPath.lineTo(rect.left, rect.bottom)
                lineEndPath.close()
            }
            2 -> {
                // Circle.
                val rect = RectF(-maxRadius, -halfRadius, 0f, -halfRadius + maxRadius)
                // A square with corner radii of half its sides becomes a circle of diameter
                // maxRadius.
                lineEndPath.addRoundRect(rect, rect.width() / 2.0f, rect.height() / 2.0f, Path.Direction.CW)
            }
            3 -> {
                // Diamond.
                lineEndPath.moveTo(-maxRadius, 0f)
                lineEndPath.lineTo(-halfRadius, -halfRadius + maxRadius)
                lineEndPath.lineTo(0f, 0f)
                lineEndPath.lineTo(-halfRadius, -halfRadius)
                lineEndPath.close()
            }
            4 -> {
                // Open arrow.
                lineEndPath.moveTo(-maxRadius, halfRadius)
                // Returning to the tip before close makes the closing edge retrace the first arm,
                // so only the two arms are drawn, with no back edge.
                lineEndPath.lineTo(halfWidth, 0.0f)
                lineEndPath.lineTo(-maxRadius, -halfRadius)
                lineEndPath.lineTo(halfWidth, 0.0f)
                lineEndPath.close()
            }
            5 -> {
                // Closed arrow.
                lineEndPath.moveTo(-maxRadius, halfRadius)
                lineEndPath.lineTo(halfWidth, 0.0f)
                lineEndPath.lineTo(-maxRadius, -halfRadius)
                lineEndPath.close()
            }
            6 -> {
                // Butt.
                lineEndPath.moveTo(0f, halfRadius)
                lineEndPath.lineTo(0f, -halfRadius)
            }
            7 -> {
                // Reversed open arrow.
                lineEndPath.moveTo(maxRadius, halfRadius)
                lineEndPath.lineTo(halfWidth, 0f)
                lineEndPath.lineTo(maxRadius, -halfRadius)
                lineEndPath.lineTo(halfWidth, 0f)
                lineEndPath.close()
            }
            8 -> {
                // Reversed closed arrow.
                lineEndPath.moveTo(0f, 0f)
                lineEndPath.lineTo(maxRadius, halfRadius)
                lineEndPath.lineTo(maxRadius, -halfRadius)
                lineEndPath.close()
            }
            9 -> {
                // Slash.
                lineEndPath.moveTo(0f, -halfRadius)
                lineEndPath.lineTo(0f, halfRadius)

                // Tilt the slash by 30 degrees and move it to the line end.
                if (matrix == null) {
                    matrix = Matrix()
                }
                // setRotate replaces any transform a supplied matrix held; the rotation is about
                // the origin and is applied before the shift by halfWidth.
                matrix.setRotate(30f)
                matrix.postTranslate(halfWidth, 0f)
                lineEndPath.transform(matrix)
            }
        }

        // Matched by enum constant rather than ordinal; setTranslate discards whatever the matrix
        // held.
        if (lineEndType === LineEndType.REVERSE_OPEN_ARROW || lineEndType === LineEndType.REVERSE_CLOSED_ARROW) {
            // Move the reversed arrows back by their size.
            if (matrix == null) {
                matrix = Matrix()
            }
            matrix.setTranslate(-maxRadius, 0f)
            lineEndPath.transform(matrix)
        }
        return lineEndPath
    }

    /**
     * Outlines the ellipse inscribed in rect, after insetting it by 4.25·cloudIntensity, as a ring
     * of arcs. The ellipse is sampled once per degree, its perimeter is cut into equal steps of
     * about 1.75·diameter, and appendArcSegments draws closed arcs of radius diameter at each step
     * point. rect itself is changed by the inset. A zero width or height after the inset resets
     * the path and returns it empty; otherwise arcs are appended to what outPath already holds.
     */
    @JvmStatic
    fun createCloudPath(rect: RectF, cloudIntensity: Float, outPath: Path?): Path {
        val cloudPath = outPath ?: Path()
        val intensity = 4.25f * cloudIntensity
        rect.inset(intensity, intensity)

        val rx = rect.width() / 2.0f
        val ry = rect.height() / 2.0f
        if (rx == 0f || ry == 0f) {
            cloudPath.reset()
            return cloudPath
        }
        // Arc radius: the scaled intensity, capped by the smaller semi-axis.
        val diameter = Math.min(intensity, Math.min(rx, ry))

        var angle = 0.0f // starting angle
        val PI_180 = 0.017453292f
        val circumference = diameter * 1.75f
        val totalPoints = 361
        val pointsCount = totalPoints - 1

        // Sample the ellipse inside the rect, one point per degree.
        val allPoints = ArrayList<PointF>(totalPoints)
        val left = rect.left
        val top = rect.top
        for (i in 0 until totalPoints) {
            val newX = Math.cos(angle.toDouble()).toFloat()
            val newY = Math.sin(angle.toDouble()).toFloat()

            allPoints.add(PointF(newX * rx + (left + rx), newY * ry + (top + ry)))

            angle += PI_180
        }

        val border = allPoints
        // compute perimeter
        var perimeter = 0.0f
        if (!border.isEmpty()) {
            var prevPoint = border[0]
            val len = border.size
            for (i in 1 until len + 1) {
                val endPoint = if (i == border.size) border[0] else border[i]
                val d = distance(prevPoint, endPoint)
                perimeter += d
                prevPoint = endPoint
            }
        }

        var gap = 0.0f
        // Spreads the remainder over all steps so they fill the perimeter exactly; e.g. perimeter
        // 100 and circumference 14 give 7 steps and a gap of 2/7, so segmentLength ≈ 14.29. A
        // perimeter shorter than one circumference leaves gap at 0.
        val numPts = (perimeter / circumference).toInt()
        if (numPts > 0) {
            gap = (perimeter % circumference) / numPts
        }
        val segmentLength = circumference + gap

        val bulgePoints = ArrayList<PointF>(pointsCount)
        var offset = 0.0f
        // Indices wrap with % 360, so sample 360, which repeats sample 0, is never used as an edge
        // end.
        for (i in 1..pointsCount) {
            val sP = border[i - 1]
            val eP = border[i % pointsCount]
            // Fraction of a step this edge covers; dividing by it makes factorx and factory a step
            // of length segmentLength along the edge.
            val segCount = distance(sP, eP) / segmentLength

            val factorx = (eP.x - sP.x) / segCount
            val factory = (eP.y - sP.y) / segCount

            // Starts offset units into the edge, the leftover from the previous edge, so spacing
            // stays even across sample boundaries; the loop emits points while they stay within
            // the edge's x and y range.
            var element = PointF(sP.x + factorx / segmentLength * offset, sP.y + factory / segmentLength * offset)
            while ((factorx <= 0.0f && element.x >= eP.x || factorx >= 0.0f && element.x <= eP.x) &&
                    (factory <= 0.0f && element.y >= eP.y || factory >= 0.0f && element.y <= eP.y)) {
                bulgePoints.add(element)

                val newX = element.x + factorx
                val newY = element.y + factory
                element = PointF(newX, newY)
            }

            // Carry the overshoot past the segment end over to the next segment.
            offset = Math.abs(eP.x - element.x) * (segmentLength / Math.abs(factorx))
        }

        // Clouds always take the arcTo branch and are closed whenever at least three points were
        // produced.
        return appendArcSegments(bulgePoints, diameter, true, true, cloudPath)
    }

    /**
     * Provides border inset for various annotation types.
     *
     * @param annotation Annotation to get border inset for.
     * @return Border inset for given annotation.
     */
    @JvmStatic
    fun getBorderInset(annotation: InternalAnnotation): Float {
        val type = annotation.annotationType()
        // Starting inset is property 101, or 1 when absent.
        var borderInset = annotation.properties.getFloat(101, 1f).toFloat()

        // For cloudy annotations, the border inset needs to be expanded to show the cloud border.
        val cloudAmplitude = if (annotation.properties.getProperty(24, BorderEffect::class.java, BorderEffect.NO_EFFECT) as BorderEffect === BorderEffect.CLOUDY) {
            annotation.properties.getProperty(25, Float::class.javaObjectType, 0f)!!.toFloat()
        } else 0f

        // Example: amplitude 2 and inset 1 give (2·4.25 + 1)·2 = 19; the 4.25 matches the
        // intensity scale in createCloudPath.
        if (cloudAmplitude > 0f) {
            // The maximum width added from the circle radius when a cloud intensity is defined.
            borderInset = (cloudAmplitude * SMART_PATH_SEGMENT_LENGTH + borderInset) * 2f
        } else {
            // Without a cloud the inset is widened by annotation type ordinal, so these cases
            // depend on that enum's declaration order; other types keep the property value.
            when (type.ordinal) {
                11 -> {
                    borderInset = (Math.sqrt(2.0) * borderInset).toFloat()
                }
                // For a non-negative inset the 5× term always wins; e.g. 2 gives max(2.83, 10) =
                // 10.
                20, 21 -> {
                    borderInset = Math.max(borderInset * Math.sqrt(2.0).toFloat(),
                            10f * borderInset / 2.0f)
                }
            }
        }
        return borderInset
    }
}
