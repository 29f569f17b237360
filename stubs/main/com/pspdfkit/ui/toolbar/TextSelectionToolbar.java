// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the toolbar of the text selection mode.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.toolbar;

import android.content.Context;

import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

public class TextSelectionToolbar extends ContextualToolbar<TextSelectionController> {
    public TextSelectionController controller;
    public boolean active;

    public TextSelectionToolbar(Context context) {
        super(context);
    }

    /**
     * Shown while a controller is bound and the toolbar is active.
     */
    public void refresh() {
        setEnabled(controller != null && active);
    }
}
