/*
 * A scroll view that wraps a color grid so it can act as an inspector view. The constructor copies
 * the colors, creates the grid with the initial selection and makes it fill the scroll view.
 * Height queries are answered from the grid. The minimum height is derived from picker.a of the
 * measured width and the number of colors, while the maximum height and content height are the
 * grid's measured height. Picks on the grid reach the sink through PrefixColorListener. The
 * lifecycle and state methods do nothing, and getState returns null.
 */
package o;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.tm;
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll view that presents its content as a fixed-sized color grid.
 */
public final class ColorPaletteScrollView extends ScrollView implements ColorPickerInspectorView.write {
    /**
     * This is a private copy of the colors; its size drives the row factor in getMinimumHeight.
     */
    private final List<Integer> colors;

    private tm picker;

    public ColorPaletteScrollView(Context context, List<Integer> colors, int selectedColor) {
        super(context);

        c.a((Object) colors, "colors");
        this.colors = new ArrayList<>(colors);

        picker = new tm(context, this.colors, false);
        picker.setShowSelectionIndicator(true);
        picker.b(selectedColor);
        addView(picker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void bindController(InspectorViewController controller) {
        // empty implementation.
    }

    // We recalculate the minimum height by taking the measured width of the grid and inferring how many rows should it have.
    @Override
    public final int getMinimumHeight() {
        // The row factor is colors / 5, capped at 1.5: 3 → 0.6, 12 → 2.4 → 1.5. Only the final
        // product is truncated to int.
        return (int) ((picker.a(getMeasuredWidth()) + 10) * Math.min(colors.size() / 5.0F, 1.5));
    }

    @Override
    public final int getPropertyInspectorMinHeight() {
        // The inspector minimum is the same value as getMinimumHeight.
        return getMinimumHeight();
    }

    @Override
    public final int getPropertyInspectorMaxHeight() {
        // The upper bound is the grid's full measured height, which stays 0 until the grid has
        // been measured.
        return picker.getMeasuredHeight();
    }

    @Override
    public final void onShown() {
        // empty implementation.
    }

    @Override
    public final Parcelable getState() {
        // No state is given for saving, isViewStateRestorationEnabled returns false, and setState
        // ignores its argument.
        return null;
    }

    @Override
    public final void setState(Parcelable state) {
        // empty implementation.
    }

    @Override
    public final void onHidden() {
        // empty implementation
    }

    @Override
    public final void unbindController() {
        // empty implementation.
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean isViewStateRestorationEnabled() {
        return false;
    }

    @Override
    public final int getContentHeight() {
        return picker.getMeasuredHeight();
    }

    @Override
    public final int getSuggestedHeight() {
        // The suggested height is the scroll view's own measured height, unlike getContentHeight,
        // which reports the grid's.
        return getMeasuredHeight();
    }

    public final void setShowSelectionIndicator(boolean showIndicator) {
        picker.setShowSelectionIndicator(showIndicator);
    }

    @Override
    public final void setOnColorPickedListener(ColorPickerInspectorView.read sink) {
        // A null sink clears the grid's listener instead of being wrapped, so notifyColorPicked is
        // never reached with a null listener.
        if (sink != null) {
            picker.setOnColorPickedListener(new PrefixColorListener(this, sink));
        } else {
            picker.setOnColorPickedListener(null);
        }
    }

    /**
     * The method is static so that PrefixColorListener can report picks with this palette view,
     * not the grid, as the source.
     */
    public static void notifyColorPicked(ColorPaletteScrollView prefix, ColorPickerInspectorView.read listener, int color) {
        listener.onColorPicked(prefix, color);
    }
}
