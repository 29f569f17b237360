// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the inspector of the annotation editing mode.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.inspector.annotation;

import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

public interface AnnotationEditingInspectorController {
    void bindController(AnnotationEditingController controller);

    void unbindController();
}
