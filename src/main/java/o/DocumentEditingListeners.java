package o;

import com.pspdfkit.ui.special_mode.controller.DocumentEditingController;

/**
 * Registration point for editing-mode and page-selection callbacks. Each callback receives the
 * DocumentEditingController whose state changed, so one listener can serve several editors.
 */
public interface DocumentEditingListeners {

    /**
     * Interface definition for a callback to be invoked when the document editing mode changes.
     */
    public static interface OnDocumentEditingModeChangeListener {
        /**
         * Called when the document editing mode is entered.
         */
        public void onEnterDocumentEditingMode(DocumentEditingController editor);

        /**
         * Called when the document editing mode is exited.
         */
        public void onExitDocumentEditingMode(DocumentEditingController editor);
    }

    /**
     * Registers a callback to be invoked when the document editing mode changes.
     *
     * @param onDocumentEditingModeChangeListener The callback that will run on the document editing mode change.
     */
    void addOnDocumentEditingModeChangeListener(OnDocumentEditingModeChangeListener onDocumentEditingModeChangeListener);

    /**
     * Interface definition for a callback to be invoked when the selected page changes.
     */
    public static interface OnDocumentEditingPageSelectionChangeListener {
        /**
         * Called when the selected page changed.
         */
        void onDocumentEditingPageSelectionChanged(DocumentEditingController documentEditor);
    }

    /**
     * Adds a <tt>OnDocumentEditingPageSelectionChangeListener</tt> that will be called when the
     * page selection changes in document editing mode.
     *
     * @param onDocumentEditingPageSelectionChangeListener A listener that will be called on a document editing page change.
     */
    void addOnDocumentEditingPageSelectionChangeListener(OnDocumentEditingPageSelectionChangeListener onDocumentEditingPageSelectionChangeListener);

    /**
     * Removes an <tt>OnDocumentEditingPageSelectionChangeListener</tt>.
     *
     * @param onDocumentEditingPageSelectionChangeListener A previously registered callback.
     */
    void removeOnDocumentEditingPageSelectionChangeListener(OnDocumentEditingPageSelectionChangeListener onDocumentEditingPageSelectionChangeListener);
}
