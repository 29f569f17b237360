package com.pspdfkit.framework;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;

import io.reactivex.Observable;

import java.util.EnumSet;
import java.util.List;

import o.construct;
import o.recomputeScrollPosition;
import o.scrollToItem;

/**
 * Helper used for finding markup annotations.
 * A markup annotation matches if it has the given type, color and opacity
 * and its bounding box intersects one of the given rectangles.
 */
public final class MarkupAnnotationHelper {
    /**
     * The only annotation types accepted by findMarkupAnnotation.
     */
    private static final EnumSet<AnnotationType> markupTypes = EnumSet.of(AnnotationType.REDACT,
            AnnotationType.HIGHLIGHT, AnnotationType.SQUIGGLY, AnnotationType.STRIKEOUT, AnnotationType.UNDERLINE);

    /**
     * Finds first markup annotation that matches arguments. See MarkupAnnotationHelper documentation
     * for precise criteria.
     *
     * @param annotationProviderHolder Holder providing access to annotation provider.
     * @param page                     Page number.
     * @param annotationType           Annotation type.
     * @param color                    Annotation color.
     * @param alpha                    Annotation alpha.
     * @param rects                    List of rects of which one should intersect the annotation.
     * @return Annotation that matches arguments or null when there is no such annotation on a given page.
     */
    public static scrollToItem findMarkupAnnotation(final construct annotationProviderHolder,
                                                               final int page, final AnnotationType annotationType,
                                                               final int color, final float alpha,
                                                               final List<RectF> rects) {
        // Rejects non-markup types before any annotations are loaded.
        if (!markupTypes.contains(annotationType)) {
            throw new IllegalArgumentException(String.format(
                    "The passed annotation type (%s) is not a markup annotation (%s)",
                    annotationType.toString(), markupTypes.toString()));
        }

        // Blocks the calling thread until the first match or the end of the page's annotations,
        // and returns null when nothing matches.
        return (scrollToItem) annotationProviderHolder.getAnnotationProvider()
                .getAnnotationsAsync(page)
                .flatMap(Observable::fromIterable)
                .filter(annotation -> matchesMarkupAnnotation(annotationType, color, alpha, rects, annotation))
                .cast(scrollToItem.class)
                .blockingFirst(null);
    }

    /**
     * Checks if given annotation has the given type, color and alpha and intersects one of the rects.
     *
     * @param annotation Annotation to check.
     * @return True if annotation matches given arguments.
     */
    private static boolean matchesMarkupAnnotation(AnnotationType annotationType, int color, float alpha,
                                                   List<RectF> rects, recomputeScrollPosition annotation)
            throws Exception {
        // The type is checked first so the cast below only applies to annotations of a markup
        // type.
        if (annotation.AudioAttributesImplBaseParcelizer() != annotationType) {
            return false;
        }

        recomputeScrollPosition markupAnnotation = (scrollToItem) annotation;
        if (markupAnnotation.write.a(10, 0).intValue() != color) {
            return false;
        }

        // Exact float comparison: an alpha that differs only by rounding does not match.
        if (markupAnnotation.write.a(12, 1.0F).floatValue() != alpha) {
            return false;
        }

        final RectF annotationRect = markupAnnotation.read((RectF) null);
        // RectF.intersects needs sorted rects, and PDF rects may arrive with top and bottom
        // swapped.
        annotationRect.sort();
        // Sorting is done on a reused copy, so the caller's rects are left unchanged.
        RectF temp = new RectF();
        for (RectF r : rects) {
            temp.set(r);
            temp.sort();
            if (RectF.intersects(temp, annotationRect)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Merges the rects of the markup annotation with additional rects, culls rects contained in other rects.
     * Fixes the rects to be in correct format (i.e. bottom < top, left < right) and sets them on the annotation.
     *
     * @param markupAnnotation markup annotation whose rects are normalized.
     * @param additionalQuads  rects to add to the annotation's rects
     */
    public static void normalizeRects(scrollToItem markupAnnotation,
                                               final List<RectF> additionalQuads) {
        List<RectF> rects = CommonUtils.copyRects(markupAnnotation.MediaDescriptionCompat());
        rects.addAll(CommonUtils.copyRects(additionalQuads));

        // RectF.contains needs sorted rects, so containment culling has to come after sorting.
        for (RectF rect : rects) {
            rect.sort();
        }

        // Remove rects contained in other rects.
        for (int i = 0; i < rects.size(); ++i) {
            RectF outer = rects.get(i);
            for (int j = i + 1; j < rects.size(); ++j) {
                RectF inner = rects.get(j);
                if (inner.contains(outer)) {
                    rects.remove(i);
                    --i;
                    break;
                } else if (outer.contains(inner)) {
                    rects.remove(j);
                    --j;
                }
            }
        }

        // Ensure proper order of left and right and top and bottom.
        for (RectF rect : rects) {
            // Never true after sort(); kept for safety.
            if (rect.left > rect.right) {
                float temp = rect.left;
                rect.left = rect.right;
                rect.right = temp;
            }

            // After sort(), top <= bottom. This swap flips each rect to bottom < top, as the doc
            // comment requires.
            if (rect.bottom > rect.top) {
                float temp = rect.bottom;
                rect.bottom = rect.top;
                rect.top = temp;
            }
        }

        markupAnnotation.RemoteActionCompatParcelizer(rects);
    }
}
