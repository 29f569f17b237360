/*
 * Callback that receives an annotation to open for editing and a flag telling whether it is being
 * created.
 */
package com.pspdfkit.framework.views.document;

import com.pspdfkit.annotations.Annotation;

public interface AnnotationEditRequestListener {
    void onAnnotationEditRequested(Annotation annotation, boolean creating);
}
