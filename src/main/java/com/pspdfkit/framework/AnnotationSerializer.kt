/*
 * Copies an annotation's stored properties from a FlatBufferTable4 into a PropertySink under fixed
 * integer keys. A caller gets an instance from forProperties and then calls writeTo. writeTo first
 * puts the properties shared by all annotations, then converts the main and additional actions and
 * parses the custom data JSON. Last, it puts the fields of one variant, chosen by the annotation
 * type's ordinal, using the private read helpers to turn repeated table vectors into lists. Raw
 * enum codes are mapped by indexing values(), so an out-of-range code throws rather than being
 * skipped.
 */
package com.pspdfkit.framework

import android.graphics.PointF
import android.util.Pair

import com.pspdfkit.annotations.AnnotationFlags
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.BlendMode
import com.pspdfkit.annotations.BorderEffect
import com.pspdfkit.annotations.BorderStyle
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.annotations.actions.MediaOptions
import com.pspdfkit.annotations.note.AuthorState
import com.pspdfkit.annotations.sound.AudioEncoding
import com.pspdfkit.utils.EdgeInsets
import com.pspdfkit.utils.PdfLog

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from forProperties; the same table is read
 * again on every writeTo call.
 */
class AnnotationSerializer private constructor(private val properties: FlatBufferTable4) {

    companion object {

        @JvmStatic fun forProperties(properties: FlatBufferTable4) = AnnotationSerializer(properties)
    }

    /**
     * Reads lineEndTypesCount short codes and uses each as an ordinal into LineEndType.values(),
     * so a code at or past the enum's size throws; a count of 0 gives an empty list, not null.
     */
    private fun readLineEndTypes(properties: FlatBufferTable4): List<LineEndType> {
        val lineEndTypesCount = properties.lineEndTypesCount()
        val types = ArrayList<LineEndType>(lineEndTypesCount)

        for (i in 0 until lineEndTypesCount) {
            val nativeType = properties.getShortElement(i).toInt()
            types.add(LineEndType.values()[nativeType])
        }
        return types
    }

    /**
     * Builds one PointF per struct, in index order, from its x and y; a point count of 0 gives an
     * empty list.
     */
    private fun readPoints(properties: FlatBufferTable4): List<PointF> {
        val pointCount = properties.pointCount()
        val points = ArrayList<PointF>(pointCount)

        for (i in 0 until pointCount) {
            val pointStruct = properties.getStructAt(i)
            points.add(PointF(pointStruct.x(), pointStruct.y()))
        }
        return points
    }

    /**
     * Uses index() as the number of paths; a path whose size() is 0 is dropped, while a path with
     * points keeps only its non-null ones. Sizes [3, 0, 2] therefore give two inner lists. A path
     * whose points are all null still adds an empty list, because the size check runs before the
     * null filtering.
     */
    private fun readInkLists(properties: FlatBufferTable4): List<List<PointF>> {
        val pathCount = properties.index()
        val inkList = ArrayList<List<PointF>>(pathCount)

        for (i in 0 until pathCount) {
            val pathNode = properties.getNodeAt(i)
            val pointCount = pathNode.size()

            if (pointCount > 0) {
                val pathNodes = ArrayList<PointF>(pointCount)
                for (j in 0 until pointCount) {
                    val point = pathNode.getPointAt(j)
                    if (point != null) {
                        pathNodes.add(PointF(point.x(), point.y()))
                    }
                }
                inkList.add(pathNodes)
            }
        }
        return inkList
    }

    /**
     * Each non-null struct becomes a RectValue from its four x/y pairs, in the order x1,y1 to
     * x4,y4; null structs are skipped, so the list can be shorter than rectCount.
     */
    private fun readRects(properties: FlatBufferTable4): List<RectValue> {
        val rectCount = properties.rectCount()
        val rects = ArrayList<RectValue>(rectCount)

        for (i in 0 until rectCount) {
            val rect = properties.getStruct32At(i)?.let {
                RectValue(
                        it.x1(), it.y1(),
                        it.x2(), it.y2(),
                        it.x3(), it.y3(),
                        it.x4(), it.y4())
            }
            if (rect != null) {
                rects.add(rect)
            }
        }
        return rects
    }

    /**
     * Everything runs inside with(properties), so unqualified calls such as stamp() read the held
     * table, and the explicit properties prefix refers to that same object. Keys are put in a
     * fixed order and null values are handed to dest.put unchanged. An exception, such as one from
     * a bad enum code or an unknown trigger, stops the call after earlier keys were already put.
     */
    fun writeTo(dest: PropertySink) {
        with(properties) {
            dest.put(0, stamp().toInt())
            dest.put(1, id())
            dest.put(2, locale())
            dest.put(3, key())
            dest.put(4, description())
            dest.put(6, path())
            dest.put(18, size())
            dest.put(16, CommonUtils.enumSetFromBits(timestamp(), AnnotationFlags::class.java, null))
            // Both dates are read as a long count of seconds and multiplied by 1000, because
            // java.util.Date takes milliseconds: 1600000000 becomes 1600000000000. A missing
            // struct gives a null date.
            dest.put(7, rect2()?.let { Date(it.readLong() * 1000L) })
            dest.put(8, rect()?.let { Date(it.readLong() * 1000L) })
            dest.put(9, CommonUtils.toNullableInt(header()))
            // EdgeInsets is built from box() in left, top, right, bottom order; no box gives null.
            dest.put(1007, box()?.let {
                EdgeInsets(it.left(), it.top(), it.right(), it.bottom())
            })
            dest.put(22, CommonUtils.toNullableInt(footer()))
            dest.put(10, CommonUtils.toNullableInt(secondChild()))
            dest.put(11, CommonUtils.toNullableInt(thirdChild()))
            // A missing transform gives null here rather than a default width.
            dest.put(12, transform()?.width())
            dest.put(5, tag())
            dest.put(13, CommonUtils.toNullableInt(firstChild()))

            // Border style, border effect, blend mode and author state are raw codes used as
            // indexes into each enum's values(), so stored codes must follow the enum declaration
            // order.
            dest.put(14, BorderStyle.values()[borderStyle().toInt()])
            // A dash pattern count of 0 is stored as null instead of an empty list; otherwise the
            // ints are read in order, so count 2 with elements 3 and 1 gives [3, 1].
            val dashPattern = dashPatternCount().takeIf { it != 0 }?.let { dashPatternLength ->
                val dashPatternValues = ArrayList<Int>(dashPatternLength)
                for (i in 0 until dashPatternLength) {
                    dashPatternValues.add(properties.getIntElement(i))
                }
                dashPatternValues
            }
            dest.put(15, dashPattern)
            dest.put(24, BorderEffect.values()[borderEffect().toInt()])
            dest.put(25, borderEffectIntensity())
            dest.put(26, url())
            dest.put(23, BlendMode.values()[blendMode().toInt()])
            dest.put(19, AuthorState.values()[authorState().toInt()]) // state
            dest.put(20, labelText())
            dest.put(21, name())
            dest.put(3000, ActionConverter.toAction(parent()))

            // load additional actions
            dest.put(3001, item().takeIf { it != 0 }?.let { additionalActionsItemsCount ->
                AdditionalActions(additionalActionsItemsCount).apply {
                    // With an item count of 0, the whole value under 3001 is null. Otherwise, a
                    // null item, or one whose child table converts to a null action, is skipped by
                    // the elvis continue, so fewer actions than the initial count can be set.
                    for (i in 0 until additionalActionsItemsCount) {
                        val pair = properties.getItemAt(i)?.run {
                            // Trigger codes 0 to 13 map in the order listed. Any other code throws
                            // and aborts the whole writeTo.
                            val triggerEvent = when (flags().toInt()) {
                                0 -> AnnotationTriggerEvent.CURSOR_ENTERS
                                1 -> AnnotationTriggerEvent.CURSOR_EXITS
                                2 -> AnnotationTriggerEvent.MOUSE_DOWN
                                3 -> AnnotationTriggerEvent.MOUSE_UP
                                4 -> AnnotationTriggerEvent.RECEIVE_FOCUS
                                5 -> AnnotationTriggerEvent.LOOSE_FOCUS
                                6 -> AnnotationTriggerEvent.PAGE_OPENED
                                7 -> AnnotationTriggerEvent.PAGE_CLOSED
                                8 -> AnnotationTriggerEvent.PAGE_VISIBLE
                                9 -> AnnotationTriggerEvent.PAGE_HIDDEN
                                10 -> AnnotationTriggerEvent.FORM_CHANGED
                                11 -> AnnotationTriggerEvent.FIELD_FORMAT
                                12 -> AnnotationTriggerEvent.FORM_VALIDATE
                                13 -> AnnotationTriggerEvent.FORM_CALCULATE
                                else -> throw IllegalStateException("Unknown trigger event: ${flags()}")
                            }
                            ActionConverter.toAction(childTable())?.let { Pair(triggerEvent, it) }
                        } ?: continue

                        // setAction runs once for each item that survived the conversion, with the
                        // mapped trigger event and the converted action.
                        setAction(pair.first, pair.second)
                    }
                }
            })

            // load custom data
            val customDataJson = matrix()?.run {
                // Here run makes matrix() the receiver, so this name() is the matrix table's and
                // not the one put under key 21. Text that is not valid JSON is logged at debug
                // level and becomes null, so a bad payload does not abort writeTo.
                name()?.let {
                    try {
                        JSONObject(it)
                    } catch (e: JSONException) {
                        PdfLog.d("PSPDFKit.Annotations", e, "Can't parse custom data json: %s", it)
                        null
                    }
                }
            }
            dest.put(9001, customDataJson)

            // load annotation variant data, branching on the annotation type's ordinal
            when (AnnotationType.values()[properties.type().toInt()].ordinal) {
                // values()[code].ordinal equals code whenever the index is valid, so the branches
                // effectively match the raw type code. An invalid code throws before any variant
                // field is put, and unlisted ordinals such as 0 to 2 or 14 reach the empty else
                // branch.
                3, 4, 5, 6 -> dest.put(5001, readRects(properties))
                7 -> {
                    dest.put(1001, properties.fontName())
                    dest.put(1002, properties.fontSize())
                    dest.put(1004, CommonUtils.toNullableInt(properties.fontColor()))
                    dest.put(1000, properties.textAlignment())
                    dest.put(1005, properties.verticalAlignment())
                    dest.put(101, properties.rotation())
                    dest.put(100, readInkLists(properties))
                    dest.put(102, readLineEndTypes(properties))
                }
                8 -> {
                    dest.put(2000, properties.isSignature())
                    dest.put(101, properties.rotation())
                    dest.put(100, readInkLists(properties))
                }
                9, 10 -> dest.put(101, properties.rotation())
                11 -> {
                    dest.put(101, properties.rotation())
                    dest.put(100, readInkLists(properties))
                    dest.put(102, readLineEndTypes(properties))
                }
                12 -> {
                    dest.put(4000, properties.caption())
                    dest.put(4001, properties.scale())
                    dest.put(17, properties.fourthChild())
                }
                13 -> {
                    dest.put(6002, properties.fieldName())
                    dest.put(6001, properties.altName())
                    dest.put(4000, properties.caption())
                }
                15 -> {
                    // Branches 15 and 16 put the same keys; the media option bits pass
                    // MediaOptions.NO_FLAGS as the third argument, where the common flags above
                    // pass null.
                    dest.put(7002, properties.url1())
                    dest.put(7003, properties.mediaLabel())
                    dest.put(7000, properties.zoom())
                    dest.put(7001, CommonUtils.enumSetFromBits(properties.mediaOptions(), MediaOptions::class.java, MediaOptions.NO_FLAGS))
                }
                16 -> {
                    dest.put(7002, properties.url1())
                    dest.put(7003, properties.mediaLabel())
                    dest.put(7000, properties.zoom())
                    dest.put(7001, CommonUtils.enumSetFromBits(properties.mediaOptions(), MediaOptions::class.java, MediaOptions.NO_FLAGS))
                }
                17 -> {
                    dest.put(1001, properties.fontName())
                    dest.put(1002, properties.fontSize())
                    dest.put(1004, CommonUtils.toNullableInt(properties.fontColor()))
                }
                18 -> {
                    dest.put(4000, properties.caption())
                }
                19 -> {
                    dest.put(4000, properties.caption())
                    dest.put(10001, properties.samplingRate())
                    dest.put(10002, properties.channelCount())
                    dest.put(10003, properties.bitDepth())
                    // audioEncoding() is used directly as an index into AudioEncoding.values(), so
                    // it must be below the enum's size.
                    dest.put(10004, AudioEncoding.values()[properties.audioEncoding()])
                }
                20 -> {
                    dest.put(101, properties.rotation())
                    dest.put(103, readPoints(properties))
                }
                21 -> {
                    dest.put(101, properties.rotation())
                    dest.put(103, readPoints(properties))
                    dest.put(102, readLineEndTypes(properties))
                }
                26 -> {
                    // Ordinal 26 puts the rect list under key 5001, the same key used by ordinals
                    // 3 to 6, next to its own keys 8001 to 8003.
                    dest.put(5001, readRects(properties))
                    dest.put(8001, CommonUtils.toNullableInt(properties.callout()))
                    dest.put(8002, properties.transcript())
                    dest.put(8003, properties.isFlagged())
                }
                else -> {
                    // do nothing
                }
            }
        }
    }
}
