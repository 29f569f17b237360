/*
 * Holds a view and a nav doc and reacts to two sources. Screen events arrive through
 * UserActionsListener. Load and mode events from the PDF library reach it only after onViewStarted
 * registers it with the view, and they stop after onViewStopped unregisters it. Each decision
 * reads the view's current visibility instead of keeping its own flags, so the view is the one
 * record of which panel is open.
 */
package common;

import com.prirero.android.models.navdoc.DocumentNavDoc;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;

/**
 * Drives the PDF screen: the toolbar buttons toggle search, the thumbnail grid and annotation creation (only
 * one of them open at a time), share sends the file, back closes what is open, and the annotation and text
 * selection modes bind their toolbars while they last (annotating keeps the screen in portrait).
 */
public class ShowPdfPresenter implements ShowPdfContract.UserActionsListener, DocumentListener,
        AnnotationManager.OnAnnotationCreationModeChangeListener, AnnotationManager.OnAnnotationEditingModeChangeListener,
        TextSelectionManager.OnTextSelectionModeChangeListener {

    private final ShowPdfContract.View view;
    private final DocumentNavDoc navDoc;

    public ShowPdfPresenter(ShowPdfContract.View view, DocumentNavDoc navDoc) {
        this.view = view;
        this.navDoc = navDoc;
    }

    @Override
    public void onViewStarted() {
        // Adds the toolbar first, then sets its title and features, then registers the listeners.
        // Mode and load callbacks therefore arrive only once the toolbar exists.
        view.addToolbar();
        view.setToolbarTitle(navDoc.getTitle());
        view.enableSearch();
        view.enableGrid();
        view.enableEdit();
        view.enableSharing();
        view.enableTextHighlight();
        // QnA is the one feature this screen switches off.
        view.disableQnA();
        view.registerDocumentListener(this);
        view.registerAnnotationCreationModeChangeListener(this);
        view.registerAnnotationEditingModeChangeListener(this);
        view.registerTextSelectionModeChangeListener(this);
    }

    /**
     * Resume and pause do nothing; all setup and teardown happen in start and stop.
     */
    @Override
    public void onViewResumed() {
    }

    @Override
    public void onViewPaused() {
    }

    @Override
    public void onViewStopped() {
        // Unregisters the same four listeners that onViewStarted registered, before the toolbar
        // they act on is removed.
        view.unregisterDocumentListener(this);
        view.unregisterAnnotationCreationModeChangeListener(this);
        view.unregisterAnnotationEditingModeChangeListener(this);
        view.unregisterTextSelectionModeChangeListener(this);
        view.removeToolbar();
    }

    @Override
    public boolean handleBackPressed() {
        // Closes only the first open panel, checked in the order search, grid, creation. With
        // search and grid both open, one press closes search and a second press closes grid.
        if (view.isSearchViewVisible()) {
            view.hideSearchView();
        } else if (view.isGridViewVisible()) {
            view.hideGridView();
        } else if (view.isCreationViewVisible()) {
            view.hideCreationView();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onSearchClicked() {
        if (view.isSearchViewVisible()) {
            view.hideSearchView();
        } else {
            // The other two panels are hidden before this one is shown, which keeps at most one
            // open. Hiding a panel that is already hidden is part of the normal path.
            view.hideGridView();
            view.hideCreationView();
            view.showSearchView();
        }
    }

    @Override
    public void onGridClicked() {
        if (view.isGridViewVisible()) {
            view.hideGridView();
        } else {
            view.hideSearchView();
            view.hideCreationView();
            view.showGridView();
        }
    }

    @Override
    public void onEditClicked() {
        if (view.isCreationViewVisible()) {
            view.hideCreationView();
        } else {
            view.hideSearchView();
            view.hideGridView();
            view.showCreationView();
        }
    }

    @Override
    public void onShareClicked() {
        // The nav doc's title doubles as the shared file name.
        view.showShareView(navDoc.getTitle());
    }

    @Override
    public void onDocumentLoaded(PdfDocument document) {
        // The same loaded document feeds all three document views, so none shows a stale file.
        view.setThumbnailBarDocument(document);
        view.setModularSearchViewDocument(document);
        view.setThumbnailGridDocument(document);
    }

    @Override
    public void onEnterAnnotationCreationMode(AnnotationCreationController controller) {
        // Portrait is locked before the creation controller is bound and cleared only after it is
        // unbound, so the lock covers the whole time it is bound.
        view.lockScreenInPortraitMode();
        view.bindAnnotationCreationController(controller);
    }

    @Override
    public void onExitAnnotationCreationMode(AnnotationCreationController controller) {
        view.unbindAnnotationCreationController();
        view.clearScreenOrientationMode();
    }

    /**
     * Editing and text selection only bind and unbind their controllers; unlike creation, they
     * leave the screen orientation alone.
     */
    @Override
    public void onEnterAnnotationEditingMode(AnnotationEditingController controller) {
        view.bindAnnotationEditingController(controller);
    }

    @Override
    public void onExitAnnotationEditingMode(AnnotationEditingController controller) {
        view.unbindAnnotationEditingController();
    }

    @Override
    public void onEnterTextSelectionMode(TextSelectionController controller) {
        view.bindTextSelectionController(controller);
    }

    @Override
    public void onExitTextSelectionMode(TextSelectionController controller) {
        view.unbindTextSelectionController();
    }
}
