/*
 * Annotation source contract: it looks up annotations by a set of ids or a native annotation, adds
 * an annotation, and invalidates a cache; both constants are null.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.jni.NativeAnnotation;

import java.util.List;
import java.util.Set;

import common.AnnotationSource;
import common.PdfAnnotation;

public interface m extends AnnotationSource {
    Integer a = null;
    Integer b_3 = null;

    List<PdfAnnotation> a(Set<Integer> ids);

    PdfAnnotation a(NativeAnnotation nativeAnnotation);

    void a();

    void a(PdfAnnotation annotation);

    void invalidateCache();
}
