/*
 * Drives the redaction tool's selection. During a drag, updateTextSelection records whether the
 * touched area covers page text. applySelection then fits the annotation either to the selected
 * text rects or to the dragged rectangle mapped into PDF coordinates. hasTextInSelection is shared
 * between the two, so updateTextSelection must run first.
 */
package com.pspdfkit.framework

import android.graphics.Matrix
import android.graphics.RectF

import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant

import shared.BaseAnnotation
import shared.RedactionAnnotation

class RedactionAnnotationTool(private val handler: AnnotationToolHost, toolVariant: AnnotationToolVariant) :
    SelectionAnnotationTool(handler, toolVariant) {
    /**
     * Set by updateTextSelection, and read by hasSelectableText and applySelection.
     */
    private var hasTextInSelection: Boolean = false
    private val tempRect: RectF = RectF()

    override fun createAnnotation(selectedTextRects: List<RectF>): BaseAnnotation {
        val annotation = RedactionAnnotation(pageIndex, emptyList())
        // The host's colors and overlay text settings are stored under numeric property keys. The
        // annotation starts with no rects, and applySelection supplies them.
        annotation.properties.put(10, UiUtils.getAlphaChannel(handler.getColor()))
        annotation.properties.put(11, UiUtils.getAlphaChannel(handler.getFillColor()))
        annotation.properties.put(8001, UiUtils.getAlphaChannel(handler.getOutlineColor()))
        annotation.properties.put(8002, handler.getOverlayText())
        annotation.properties.put(8003, handler.getRepeatOverlayText())
        return annotation
    }

    override fun getAnnotationTool(): AnnotationTool {
        return AnnotationTool.REDACTION
    }

    override fun getAnnotationType(): AnnotationCategory {
        return AnnotationCategory.REDACTION_ANNOTATION
    }

    override fun hasSelectableText(): Boolean {
        return hasTextInSelection
    }

    override fun updateTextSelection(touchRect: RectF) {
        tempRect.set(touchRect)
        // Sorting makes left and top the smaller coordinates, so a drag upward or leftward still
        // gives a valid rect.
        tempRect.sort()
        val pdfToViewTransformation: Matrix = pageLayout.getPdfToViewTransformation(null)
        val pdfLocation = RectF()
        // Inverting the PDF-to-view matrix maps the touched view rect into PDF page coordinates
        // for the text query.
        MatrixUtils.mapRectInverse(tempRect, pdfLocation, pdfToViewTransformation)
        hasTextInSelection = !document.getPageTextRects(pageIndex, RectF(pdfLocation), true, false).isEmpty()
    }

    override fun applySelection(annotation: BaseAnnotation, selectedTextRects: List<RectF>, selectedScreenRect: RectF) {
        if (hasTextInSelection) {
            // When text is in the selection but no text rects were selected, the annotation is
            // left unchanged.
            if (selectedTextRects.size > 0) {
                MarkupAnnotationHelper.normalizeRects(annotation, selectedTextRects)
                return
            }
        } else {
            val screenToPdf: Matrix = pageLayout.getPdfToViewTransformation(null)
            val pdfScreenRect = RectF()
            // The dragged screen rect becomes both the bounding box and the only rect.
            MatrixUtils.mapRectInverse(selectedScreenRect, pdfScreenRect, screenToPdf)
            CommonUtils.checkNotNull(pdfScreenRect, "newBoundingBox")
            annotation.properties.put(9, RectF(pdfScreenRect))
            annotation.setRects(listOf(pdfScreenRect))
        }
    }

    override fun canRotate(): Boolean {
        return false
    }

    override fun canResize(): Boolean {
        return false
    }
}
