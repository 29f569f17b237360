/*
 * Registered by InspectorContainer.showInspector as the inspector's cancel listener; each write
 * callback goes to InspectorContainer.expandBottomSheet, which acts only while an inspector is
 * set.
 */
package app;

import com.pspdfkit.ui.inspector.PropertyInspector;

public final class BottomSheetCancelListener implements PropertyInspector.read
{
    private InspectorContainer container;
    
    public BottomSheetCancelListener(final InspectorContainer container) {
        this.container = container;
    }
    
    @Override
    public final void write(final PropertyInspector propertyInspector) {
        InspectorContainer.expandBottomSheet(this.container);
    }
}
