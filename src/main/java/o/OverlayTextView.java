/*
 * FrameLayout holding one multi-line TextView that previews the overlay text of a
 * CreationModeController, styled with its color, alpha, text size, fill color and font.
 * bindController fills the shared matrix, applies the settings, and registers this view as a
 * settings listener so each change reruns updateText; unbindController removes that listener. As
 * an InspectorPanelView it returns itself as its view, reports zero inspector heights, uses its
 * measured height as the suggested height and disables view state restoration.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.jk;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.uf;

public final class OverlayTextView extends FrameLayout implements InspectorPanelView, AnnotationModeListeners.SettingsChangeListener {
    private final Matrix matrix = new Matrix();
    private final CreationModeController controller;
    private final TextView textView;

    @Override
    public final boolean isViewStateRestorationEnabled() {
        return false;
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onShown() {
    }

    public OverlayTextView(Context context, CreationModeController controller) {
        super(context);
        c.a(controller, "annotationCreationController");
        this.controller = controller;
        nk metrics = nk.a(context);
        int horizontalPadding = metrics.b();
        int verticalPadding = metrics.g();
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        this.textView = new TextView(context);
        this.textView.setIncludeFontPadding(false);
        this.textView.setSingleLine(false);
        this.textView.setTypeface(gg.a().AudioAttributesCompatParcelizer);
        this.textView.setHeight(metrics.d());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, while setHeight above fixes
        // the text view's height.
        addView(this.textView, -1, -2);
        uf.a(this, () -> updateText());
    }

    private void updateText() {
        if (this.controller.getRepeatOverlayText() && !TextUtils.isEmpty(this.controller.getOverlayText())) {
            // Repeat the overlay text until it roughly fills the visible area
            StringBuilder sb = new StringBuilder();
            // Width and height divided by the text size estimate characters per line and lines,
            // and times 5 give the target length. With width 500, height 100 and text size 20 that
            // is 25 * 5 * 5 = 625, so whole copies are appended until the length exceeds 625.
            // Before layout the width is 0, so exactly one copy is appended.
            float width = ((float) this.textView.getWidth()) / this.textView.getTextSize();
            int minLength = (int) (width * (((float) this.textView.getHeight()) / this.textView.getTextSize()) * 5.0f);
            while (sb.length() <= minLength) {
                sb.append(this.controller.getOverlayText());
            }
            this.textView.setText(sb.toString());
        } else {
            this.textView.setText(this.controller.getOverlayText());
        }
        this.textView.setTextColor(this.controller.getColor());
        this.textView.setAlpha(this.controller.getAlpha());
        // The controller's text size is converted with the matrix filled in bindController, and
        // unit 0 (TypedValue.COMPLEX_UNIT_PX) applies the result as pixels.
        float b = pg.b(this.controller.getTextSize(), this.matrix);
        this.textView.setTextSize(0, b);
        this.textView.setBackgroundColor(this.controller.getFillColor());
        this.textView.setTypeface(this.controller.getFont().AudioAttributesCompatParcelizer);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final int getPropertyInspectorMaxHeight() {
        return 0;
    }

    @Override
    public final int getPropertyInspectorMinHeight() {
        return 0;
    }

    @Override
    public final int getSuggestedHeight() {
        return getMeasuredHeight();
    }

    @Override
    public final void bindController(ControllerBinding controllerBinding) {
        // The matrix is filled before updateText, which reads it for the text size; the
        // controllerBinding argument is not used.
        jk.a(this.controller.getFragment(), this.matrix);
        updateText();
        this.controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
    }

    @Override
    public final void unbindController() {
        this.controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
    }

    @Override
    public final void onAnnotationCreationModeSettingsChange(CreationModeController changedController) {
        updateText();
    }
}
