/*
 * On any click, calls the static FontPickerInspectorView.write with the inspector view stored at
 * construction; the clicked view is ignored.
 */
package o;

import android.view.View;

import com.pspdfkit.ui.inspector.views.FontPickerInspectorView;

public final class FontPickerClickListener implements View.OnClickListener {
    private FontPickerInspectorView inspectorView;

    public FontPickerClickListener(FontPickerInspectorView inspectorView) {
        this.inspectorView = inspectorView;
    }

    @Override
    public final void onClick(View view) {
        FontPickerInspectorView.write(inspectorView);
    }
}
