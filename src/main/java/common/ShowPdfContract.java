/*
 * Defines the two sides of the PDF screen. View is what the presenter may ask of the screen, and
 * UserActionsListener is what the screen reports back. ShowPdfPresenter implements the listener
 * and calls the view.
 */
package common;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;

/**
 * The PDF screen: what its view shows on request, and the user actions its presenter handles.
 */
public interface ShowPdfContract {

    /**
     * Visibility queries pair with show and hide calls, so the presenter can toggle a panel or
     * close the one that is open without keeping its own state.
     */
    interface View {
        boolean isToolbarVisible();
        void showToolbar();
        void hideToolbar();
        boolean isThumbnailBarVisible();
        void showThumbnailBar();
        void hideThumbnailBar();
        /**
         * ShowPdfPresenter adds the toolbar in onViewStarted and removes it in onViewStopped.
         */
        void addToolbar();
        void removeToolbar();
        void setToolbarTitle(String title);
        /**
         * These switch whether each feature is offered. On start the presenter enables grid,
         * search, sharing, edit and text highlight, and disables QnA.
         */
        void enableGrid();
        void disableGrid();
        void enableSearch();
        void disableSearch();
        void enableSharing();
        void disableSharing();
        void enableEdit();
        void disableEdit();
        void enableTextHighlight();
        void disableTextHighlight();
        void enableQnA();
        void disableQnA();
        boolean isGridViewVisible();
        void showGridView();
        void hideGridView();
        boolean isSearchViewVisible();
        void showSearchView();
        void hideSearchView();
        boolean isCreationViewVisible();
        void showCreationView();
        void hideCreationView();
        /**
         * The presenter passes the nav doc's title here as the file name.
         */
        void showShareView(String pdfFileName);
        void showToastMessage(String message);
        /**
         * The presenter locks portrait on entering annotation creation and clears the lock on
         * leaving it.
         */
        void lockScreenInPortraitMode();
        void clearScreenOrientationMode();
        /**
         * Each bind gets the controller of the mode just entered. The matching unbind takes no
         * argument and releases what was bound before.
         */
        void bindAnnotationCreationController(AnnotationCreationController controller);
        void unbindAnnotationCreationController();
        void bindAnnotationEditingController(AnnotationEditingController controller);
        void unbindAnnotationEditingController();
        void bindTextSelectionController(TextSelectionController controller);
        void unbindTextSelectionController();
        /**
         * These receive the loaded document for the thumbnail bar, the search view and the
         * thumbnail grid. The presenter sets all three from onDocumentLoaded.
         */
        void setThumbnailBarDocument(PdfDocument document);
        void setModularSearchViewDocument(PdfDocument document);
        void setThumbnailGridDocument(PdfDocument document);
        /**
         * Each register has an unregister that takes the same listener. The presenter passes
         * itself to all four in onViewStarted and removes itself in onViewStopped.
         */
        void registerDocumentListener(DocumentListener listener);
        void unregisterDocumentListener(DocumentListener listener);
        void registerAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener);
        void unregisterAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener);
        void registerAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener);
        void unregisterAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener);
        void registerTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener);
        void unregisterTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener);
    }

    /**
     * Calls the view makes into its presenter: lifecycle steps, the back press and toolbar button
     * presses.
     */
    interface UserActionsListener {
        void onViewStarted();
        void onViewResumed();
        void onViewPaused();
        void onViewStopped();
        /**
         * True when the press closed something on the screen, false when the screen should be left.
         */
        boolean handleBackPressed();
        /**
         * Each of the search, grid and edit clicks toggles its own panel, while share always opens
         * sharing.
         */
        void onSearchClicked();
        void onGridClicked();
        void onEditClicked();
        void onShareClicked();
    }
}
