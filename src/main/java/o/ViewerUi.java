/*
 * Declares the viewer UI contract: a toolbar title getter, DocumentListener for document, page and
 * annotation events plus an unsaved-changes query, and ViewerActions for commands that show, hide,
 * enable or disable the toolbar, grid, search, thumbnail and creation views and bind mode
 * controllers.
 */
package o;

public interface ViewerUi {
    String getToolbarTitle();

    interface DocumentListener {
        void onDocumentLoaded();

        void onDocumentModified();

        void onDocumentSaved();

        void onDocumentSaveFailed();

        void onDocumentClosed();

        void onPageChanged();

        void onAnnotationsChanged();

        /**
         * hasUnsavedChanges is the only member of DocumentListener that returns a value; the
         * others are void callbacks.
         */
        boolean hasUnsavedChanges();

        void onSaveRequested();
    }

    interface ViewerActions {
        void addToolbar();

        /**
         * Controller binding comes in pairs: each bind method for the creation, editing or text
         * selection controller has an unbind method that takes no argument.
         */
        void bindAnnotationCreationController(CreationModeController controller);

        void bindAnnotationEditingController(EditingModeController controller);

        void bindTextSelectionController(SelectionModeController controller);

        void disableEdit();

        void disableGrid();

        void disableQnA();

        void disableSearch();

        void disableSharing();

        void enableEdit();

        void enableGrid();

        void enableSearch();

        void enableSharing();

        void hideCreationView();

        void hideGridView();

        void hideSearchView();

        void hideThumbnailBar();

        void hideToolbar();

        boolean isCreationViewVisible();

        boolean isGridViewVisible();

        boolean isSearchViewVisible();

        boolean isThumbnailBarVisible();

        boolean isToolbarVisible();

        void notifyAnnotationHasChanged(AnnotationRecord annotation);

        /**
         * Each register method has an unregister counterpart taking the same listener type,
         * covering document listeners and the three mode change listeners.
         */
        void registerAnnotationCreationModeChangeListener(AnnotationModeListeners.CreationModeChangeListener listener);

        void registerAnnotationEditingModeChangeListener(AnnotationModeListeners.EditingModeChangeListener listener);

        void registerDocumentListener(ViewerDocumentListener listener);

        void registerTextSelectionModeChangeListener(TextSelectionListeners.ModeChangeListener listener);

        void removeToolbar();

        /**
         * The search view, thumbnail bar and thumbnail grid each receive their ViewerDocument
         * through a separate setter.
         */
        void setModularSearchViewDocument(ViewerDocument document);

        void setThumbnailBarDocument(ViewerDocument document);

        void setThumbnailGridDocument(ViewerDocument document);

        void setToolbarTitle(String title);

        void showCreationView();

        void showGridView();

        void showSearchView();

        void showShareView(String str);

        void showThumbnailBar();

        void showToastMessage(String message);

        void showToolbar();

        void unbindAnnotationCreationController();

        void unbindAnnotationEditingController();

        void unbindTextSelectionController();

        void unregisterAnnotationCreationModeChangeListener(AnnotationModeListeners.CreationModeChangeListener listener);

        void unregisterAnnotationEditingModeChangeListener(AnnotationModeListeners.EditingModeChangeListener listener);

        void unregisterDocumentListener(ViewerDocumentListener listener);

        void unregisterTextSelectionModeChangeListener(TextSelectionListeners.ModeChangeListener listener);

        /**
         * clearScreenOrientationMode and lockScreenInPortraitMode are the only orientation
         * commands, and neither takes an argument.
         */
        void clearScreenOrientationMode();

        void lockScreenInPortraitMode();

        void disableTextHighlight();

        void enableTextHighlight();
    }
}
