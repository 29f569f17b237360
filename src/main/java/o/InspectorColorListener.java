/*
 * Forwards each picked color, together with the inspector view stored at construction, to the
 * static ColorPickerInspectorView.RemoteActionCompatParcelizer. The reporting view passed in is
 * ignored.
 */
package o;

import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

public final class InspectorColorListener implements ColorPickerInspectorView.read {
    private ColorPickerInspectorView inspectorView;

    public InspectorColorListener(ColorPickerInspectorView inspectorView) {
        this.inspectorView = inspectorView;
    }

    @Override
    public final void onColorPicked(InspectorView controller, int color) {
        ColorPickerInspectorView.RemoteActionCompatParcelizer(inspectorView, color);
    }
}
