// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the layout that shows one contextual toolbar at a time.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.toolbar;

import android.content.Context;
import android.widget.FrameLayout;

public class ToolbarCoordinatorLayout extends FrameLayout {
    private ContextualToolbar<?> displayedToolbar;

    public ToolbarCoordinatorLayout(Context context) {
        super(context);
    }

    public void displayContextualToolbar(ContextualToolbar<?> toolbar) {
        removeContextualToolbar(false);
        displayedToolbar = toolbar;
        addView(toolbar);
    }

    public void removeContextualToolbar(boolean animate) {
        if (displayedToolbar != null) {
            removeView(displayedToolbar);
            displayedToolbar = null;
        }
    }

    public ContextualToolbar<?> getCurrentlyDisplayedContextualToolbar() {
        return displayedToolbar;
    }
}
