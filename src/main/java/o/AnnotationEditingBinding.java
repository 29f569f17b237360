package o;

import android.os.Bundle;

import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

/**
 * Inspector controller that can be bound to an annotation editing controller.
 */
public interface AnnotationEditingBinding extends InspectorStateListener {
    /**
     * Implementations unbind any earlier controller before binding this one.
     */
    void bind(AnnotationEditingController controller);

    void unbind();

    void saveState(Bundle out);

    void restoreState(Bundle savedInstanceState);
}
