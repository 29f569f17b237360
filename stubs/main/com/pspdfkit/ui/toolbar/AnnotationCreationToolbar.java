// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the toolbar of the annotation creation mode.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.toolbar;

import android.content.Context;

import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;

public class AnnotationCreationToolbar extends ContextualToolbar<AnnotationCreationController> {
    public AnnotationCreationToolbar(Context context) {
        super(context);
    }
}
