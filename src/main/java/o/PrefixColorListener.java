/*
 * Adapts the grid's pick callback to ColorPaletteScrollView.notifyColorPicked, so the sink
 * receives the palette view, not the grid, as the source. setOnColorPickedListener creates it only
 * for a non-null sink.
 */
package o;

import com.pspdfkit.framework.tm;
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

public final class PrefixColorListener implements tm.a {
    private ColorPaletteScrollView prefix;
    private ColorPickerInspectorView.read listener;

    public PrefixColorListener(ColorPaletteScrollView prefix, ColorPickerInspectorView.read listener) {
        this.prefix = prefix;
        this.listener = listener;
    }

    @Override
    public final void a(tm view, int color) {
        ColorPaletteScrollView.notifyColorPicked(prefix, listener, color);
    }
}
