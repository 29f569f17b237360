package o;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.special_mode.controller.AnnotationSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

/**
 *  Default implementation of {@link AnnotationManager.OnAnnotationSelectedListener} that
 *  accepts every selection request and does nothing when an annotation is selected.
 *
 *  @see AnnotationManager.OnAnnotationSelectedListener
 */
public class DefaultAnnotationSelectionListener implements AnnotationManager.OnAnnotationSelectedListener {

    @Override
    public boolean onPrepareAnnotationSelection(AnnotationSelectionController controller, Annotation annotation, boolean longPress) {
        // Returning true lets every selection proceed, for both taps and long presses.
        return true;
    }

    /**
     * Selection events are ignored.
     */
    @Override
    public void onAnnotationSelected(Annotation annotation, boolean wasInteractiveClick) {
    }
}
