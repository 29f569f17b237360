// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the toolbar of the annotation editing mode.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.toolbar;

import android.content.Context;

import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

public class AnnotationEditingToolbar extends ContextualToolbar<AnnotationEditingController> {
    public AnnotationEditingToolbar(Context context) {
        super(context);
    }
}
