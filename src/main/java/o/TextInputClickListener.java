/*
 * On any click, calls the static TextInputInspectorView.RemoteActionCompatParcelizer with the
 * inspector view stored at construction; the clicked view is ignored.
 */
package o;

import android.view.View;

import com.pspdfkit.ui.inspector.views.TextInputInspectorView;

public final class TextInputClickListener implements View.OnClickListener {
    private TextInputInspectorView inspectorView;

    public TextInputClickListener(TextInputInspectorView inspectorView) {
        this.inspectorView = inspectorView;
    }

    @Override
    public final void onClick(View view) {
        TextInputInspectorView.RemoteActionCompatParcelizer(inspectorView);
    }
}
