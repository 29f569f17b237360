/*
 * Declares an annotation overlay that can also return its current list of annotation items.
 */
package com.pspdfkit.framework;

import java.util.List;

import shared.AnnotationItem;

public interface AnnotationHolder<T extends AnnotationItem> extends AnnotationOverlay<T> {
    List<T> getAnnotations();
}
