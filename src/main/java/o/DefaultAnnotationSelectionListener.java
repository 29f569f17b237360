package o;

/**
 *  Default implementation of {@link AnnotationSelection.Listener} that
 *  accepts every selection request and does nothing when an annotation is selected.
 *
 *  @see AnnotationSelection.Listener
 */
public class DefaultAnnotationSelectionListener implements AnnotationSelection.Listener {

    @Override
    public boolean onPrepareAnnotationSelection(SelectionController controller, PdfAnnotation annotation, boolean longPress) {
        // Returning true lets every selection proceed, for both taps and long presses.
        return true;
    }

    /**
     * Selection events are ignored.
     */
    @Override
    public void onAnnotationSelected(PdfAnnotation annotation, boolean wasInteractiveClick) {
    }
}
