// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the default inspector of the annotation creation mode, shown in a coordinator layout.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.inspector.annotation;

import android.content.Context;

import com.pspdfkit.ui.inspector.PropertyInspectorCoordinatorLayout;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;

public class DefaultAnnotationCreationInspectorController implements AnnotationCreationInspectorController {
    private final PropertyInspectorCoordinatorLayout coordinatorLayout;
    private AnnotationCreationController controller;

    public DefaultAnnotationCreationInspectorController(Context context, PropertyInspectorCoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    @Override
    public void bindController(AnnotationCreationController controller) {
        this.controller = controller;
    }

    @Override
    public void unbindController() {
        controller = null;
    }
}
