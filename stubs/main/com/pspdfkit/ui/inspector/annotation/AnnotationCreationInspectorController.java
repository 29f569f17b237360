// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the inspector of the annotation creation mode.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.inspector.annotation;

import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;

public interface AnnotationCreationInspectorController {
    void bindController(AnnotationCreationController controller);

    void unbindController();
}
