package o;

import android.os.Bundle;

import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;

/**
 * Inspector controller that can be bound to an annotation creation controller.
 */
public interface AnnotationCreationBinding extends InspectorStateListener {
    /**
     * Implementations unbind any earlier controller before binding this one.
     */
    void bind(AnnotationCreationController controller);

    void unbind();

    void saveState(Bundle out);

    void restoreState(Bundle savedInstanceState);
}
