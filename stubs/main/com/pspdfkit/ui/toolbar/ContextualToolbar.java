// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): a toolbar shown for the active mode and bound to its controller.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.toolbar;

import android.content.Context;
import android.widget.LinearLayout;

public class ContextualToolbar<T> extends LinearLayout {
    protected T controller;

    public ContextualToolbar(Context context) {
        super(context);
    }

    public void bindController(T controller) {
        this.controller = controller;
    }

    public void unbindController() {
        controller = null;
    }
}
