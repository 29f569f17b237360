// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the layout of the annotation property inspector.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui.inspector;

import android.content.Context;
import android.widget.FrameLayout;

public class PropertyInspector extends FrameLayout {
    public PropertyInspector(Context context) {
        super(context);
    }
}
