/*
 * Shows a sample text styled with the current annotation creation settings, as a view inside a
 * property inspector. The constructor builds one multi-line TextView with padding and height taken
 * from the dimensions object. bindController prepares the matrix from the controller's fragment,
 * applies the settings, then registers as a listener so each later settings change restyles the
 * text. unbindController removes that listener. The inspector sizing methods report the measured
 * height and zero limits, and view state restoration is turned off.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.jk;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.pg;

public final class CreationSettingsPreview extends FrameLayout implements PropertyInspectorView, AnnotationManager.OnAnnotationCreationModeSettingsChangeListener {
    private final AnnotationCreationController controller;
    /**
     * Passed to jk.a with the controller's fragment when binding, then used with pg.b to get the
     * preview text size; it is an identity matrix until bindController runs.
     */
    private final Matrix matrix = new Matrix();
    private final TextView previewText;

    @Override
    public final View getView() {
        return this;
    }

    public CreationSettingsPreview(Context context, AnnotationCreationController controller) {
        super(context);
        c.a(controller, "annotationCreationController");
        this.controller = controller;
        nk dimensions = nk.a(context);
        int padding = dimensions.b();
        int verticalPadding = dimensions.g();
        setPadding(padding, verticalPadding, padding, verticalPadding);
        this.previewText = new TextView(context);
        this.previewText.setIncludeFontPadding(false);
        this.previewText.setSingleLine(false);
        this.previewText.setGravity(8388627);
        this.previewText.setTypeface(gg.a().AudioAttributesCompatParcelizer);
        this.previewText.setHeight(dimensions.d());
        this.previewText.setText(2132017683);
        addView(this.previewText, -1, -2);
    }

    @Override
    public final void bindController(PropertyInspector inspector) {
        // The matrix must be prepared before updatePreview, because the text size computed there
        // is derived from it.
        jk.a(this.controller.getFragment(), this.matrix);
        updatePreview();
        // Registered only after the first update, so from here on every settings change calls
        // updatePreview again.
        this.controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
    }

    @Override
    public final void onAnnotationCreationModeSettingsChange(AnnotationCreationController changedController) {
        updatePreview();
    }

    // Applies the current creation settings to the preview text.
    private void updatePreview() {
        this.previewText.setTextColor(this.controller.getColor());
        this.previewText.setAlpha(this.controller.getAlpha());
        float textSize = pg.b(this.controller.getTextSize(), this.matrix);
        this.previewText.setTextSize(0, textSize);
        this.previewText.setBackgroundColor(this.controller.getFillColor());
        this.previewText.setTypeface(this.controller.getFont().AudioAttributesCompatParcelizer);
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final int getSuggestedHeight() {
        return getMeasuredHeight();
    }

    @Override
    public final int getPropertyInspectorMinHeight() {
        return 0;
    }

    @Override
    public final int getPropertyInspectorMaxHeight() {
        return 0;
    }

    @Override
    public final boolean isViewStateRestorationEnabled() {
        return false;
    }

    @Override
    public final void unbindController() {
        // Removes the listener added in bindController, so the annotation manager stops calling
        // back into this view.
        this.controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
    }
}
