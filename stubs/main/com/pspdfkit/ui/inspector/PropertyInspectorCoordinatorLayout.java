// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the layout that holds the property inspectors.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.inspector;

import android.content.Context;
import android.widget.FrameLayout;

public class PropertyInspectorCoordinatorLayout extends FrameLayout {
    public PropertyInspectorCoordinatorLayout(Context context) {
        super(context);
    }
}
