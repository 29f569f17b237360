package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.pspdfkit.annotations.AnnotationType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import o.recomputeScrollPosition;

/**
 * Helper class to determine which annotation has been hit by a motion event and can be tapped.
 */
public class AnnotationHitTester {

    private final AnnotationContext hitSource;
    /**
     * Every type is allowed until setAllowedTypes narrows the set.
     */
    private EnumSet<AnnotationType> allowedTypes = EnumSet.allOf(AnnotationType.class);
    private AnnotationFilter filter;

    public AnnotationHitTester(AnnotationContext annotationContext) {
        hitSource = annotationContext;
    }

    /**
     * Retrieves the first annotation hit by the event.
     *
     * Will return null if there's no such annotation.
     *
     * @param event       The motion event that hit the annotation.
     * @param pdfToView   The transformation matrix from PDF coordinates to view coordinates.
     * @param ignoreHints Whether hit annotations are accepted even if they are not selectable.
     * @return The first annotation that was hit or null if no such annotation exists.
     */
    public recomputeScrollPosition getFirstHit(final MotionEvent event, final Matrix pdfToView, final boolean ignoreHints) {
        // The hit source's order decides the winner: the first hit passing the filters is
        // returned.
        List<recomputeScrollPosition> hits = hitSource.getAnnotationsAt(event, pdfToView);
        for (recomputeScrollPosition hit : hits) {
            if (matchesFilters(hit, ignoreHints)) {
                return hit;
            }
        }

        return null;
    }

    /**
     * Retrieves all annotations hit by the event.
     *
     * @param event       The motion event that hit the annotation.
     * @param pdfToView   The transformation matrix from PDF coordinates to view coordinates.
     * @param ignoreHints Whether hit annotations are accepted even if they are not selectable.
     * @return A list of annotations hit by the motion event.
     */
    public List<recomputeScrollPosition> getAllHits(final MotionEvent event, final Matrix pdfToView, final boolean ignoreHints) {
        final List<recomputeScrollPosition> hits = hitSource.getAnnotationsAt(event, pdfToView);
        // Keeps the hit source's order. The result is never null and is empty when nothing
        // matches.
        List<recomputeScrollPosition> result = new ArrayList<>(hits.size());

        for (recomputeScrollPosition a : hits) {
            if (matchesFilters(a, ignoreHints)) {
                result.add(a);
            }
        }

        return result;
    }

    /**
     * Returns whether the provided annotation can be selected or not.
     *
     * @param annotation The annotation to check.
     * @return true if the annotation could be selected by tapping, false otherwise.
     */
    public boolean isSelectable(final recomputeScrollPosition annotation) {
        // All four conditions must hold. An annotation with no native annotation object can never
        // be selected.
        final AnnotationType type = annotation.AudioAttributesImplBaseParcelizer();

        return allowedTypes.contains(type) && AnnotationUtils.isModifiable(annotation)
            && (annotation.RemoteActionCompatParcelizer != null) && (annotation.AudioAttributesImplBaseParcelizer.getNativeAnnotation() != null);
    }

    /**
     * Checks whether the hit source accepts the given annotation.
     *
     * @param annotation  The annotation to check.
     * @return Whether the annotation was hit.
     */
    public boolean isHit(final recomputeScrollPosition annotation) {
        return hitSource.isHittable(annotation);
    }

    /**
     * Sets the types of annotation that should take part of the hit testing
     *
     * @param types Annotation types that can get selected.
     */
    public void setAllowedTypes(EnumSet<AnnotationType> types) {
        // Stored by reference, so later changes to the passed set take effect.
        allowedTypes = types;
    }

    /**
     * Sets a custom filter to be used when determining which annotation to select.
     *
     * @param filter Annotation filter.
     */
    public void setFilter(AnnotationFilter filter) {
        this.filter = filter;
    }

    /**
     * Checks whether the given annotation matches what is allowed and whatever is done by the custom filter.
     *
     * @param annotation  The annotation to check.
     * @return Whether the annotation matches the filters.
     */
    private boolean matchesFilters(recomputeScrollPosition annotation, boolean ignoreHints) {
        // The custom filter runs first and short-circuits the rest. ignoreHints skips only the
        // selectability check, never the hit check.
        return (filter == null || filter.accept(annotation)) && isHit(annotation) && (ignoreHints || isSelectable(annotation));
    }

    /**
     * Interface for implementing your own filters to determine if an annotation may be hit.
     */
    public interface AnnotationFilter {
        boolean accept(recomputeScrollPosition annotation);
    }
}
