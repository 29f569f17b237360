/*
 * Orders page annotations so widget annotations sort after all others. Pairs in the same group
 * compare as 0, so a stable sort keeps their existing order.
 */
package com.pspdfkit.framework.views.page;

import com.pspdfkit.annotations.AnnotationType;

import java.util.Comparator;

import shared.PageAnnotation;

/**
 * Custom comparator implementation that will put WidgetAnnotations at the end of the list.
 */
class WidgetFirstComparator implements Comparator<PageAnnotation> {

    WidgetFirstComparator(AnnotationSorter sorter) {
    }

    boolean isWidgetAnnotation(PageAnnotation annotation) {
        // A null annotation type counts as non-widget instead of throwing.
        return AnnotationType.WIDGET.equals(annotation.getAnnotationType());
    }

    @Override
    public int compare(PageAnnotation a, PageAnnotation b) {
        boolean isAWidget = isWidgetAnnotation(a);
        boolean isBWidget = isWidgetAnnotation(b);

        // A widget paired with a non-widget gives 1, putting the widget later.
        if (isAWidget && !isBWidget) {
            return 1;
        } else if (!isAWidget && isBWidget) {
            return -1;
        } else {
            return 0;
        }
    }
}
