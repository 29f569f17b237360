package o;

import android.view.View;

import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

// Click listener that forwards clicks to the color picker inspector view.
public final class ColorPickerClickListener implements View.OnClickListener {
    /**
     * Every click passes the view given at construction to ColorPickerInspectorView.write, and the
     * clicked view argument is ignored.
     */
    private ColorPickerInspectorView colorPickerView;

    public ColorPickerClickListener(ColorPickerInspectorView colorPickerView) {
        this.colorPickerView = colorPickerView;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerInspectorView.write(this.colorPickerView);
    }
}
