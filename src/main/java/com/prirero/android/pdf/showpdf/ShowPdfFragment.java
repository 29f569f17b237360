/*
 * Shows a PDF from a content URI in the library's PdfFragment and lays its own overlays on top: a
 * bottom thumbnail bar, a hidden thumbnail grid, a hidden search view, a toolbar coordinator with
 * annotation and text-selection toolbars, and an app toolbar that becomes the activity's support
 * action bar. The static bundle factory builds the viewer configuration and the arguments, and
 * onCreate reads them back, creates the presenter from the nav document and sets the document
 * source. The presenter then drives the view through the contract methods, and lifecycle callbacks
 * and toolbar clicks are forwarded to it. The overlays exist only between onViewCreated and
 * onDestroyView, and the button toggles work only after addToolbar() has built the custom action
 * bar view.
 */
package com.prirero.android.pdf.showpdf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OneShotPreDrawListener;
import androidx.navigation.fragment.NavHostFragment;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.document.DocumentSource;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.providers.ContentResolverDataProvider;
import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.inspector.PropertyInspectorCoordinatorLayout;
import com.pspdfkit.ui.inspector.annotation.AnnotationCreationInspectorController;
import com.pspdfkit.ui.inspector.annotation.AnnotationEditingInspectorController;
import com.pspdfkit.ui.inspector.annotation.DefaultAnnotationCreationInspectorController;
import com.pspdfkit.ui.inspector.annotation.DefaultAnnotationEditingInspectorController;
import com.pspdfkit.ui.search.PdfSearchView;
import com.pspdfkit.ui.search.PdfSearchViewModular;
import com.pspdfkit.ui.search.SearchResultHighlighter;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;
import com.pspdfkit.ui.thumbnail.PdfThumbnailBar;
import com.pspdfkit.ui.thumbnail.PdfThumbnailBarController;
import com.pspdfkit.ui.thumbnail.PdfThumbnailGrid;
import com.pspdfkit.ui.toolbar.AnnotationCreationToolbar;
import com.pspdfkit.ui.toolbar.AnnotationEditingToolbar;
import com.pspdfkit.ui.toolbar.TextSelectionToolbar;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.pspdfkit.utils.PdfUtils;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.navdoc.DocumentNavDoc;
import com.prirero.android.models.navdoc.NavDoc;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.ShowPdfContract;
import common.ShowPdfPresenter;
import common.ToolbarActions;
import o.EditClickListener;
import o.GridClickListener;
import o.QnAClickListener;
import o.SearchClickListener;
import o.SegmentHolder;
import o.ServiceLocator;
import o.ShareClickListener;

/**
 * Serves as the presenter's view and as the target of the action bar button listeners. Every
 * overlay field is assigned during view creation, and pdfToolbar only in addToolbar(), so contract
 * calls made before those points dereference null.
 */
public class ShowPdfFragment extends PdfFragment implements ShowPdfContract.View, ToolbarActions.Listener {

    /**
     * Bundle keys written by newBundleWithPdfFileUriAndNavDoc; onCreate reads back the
     * configuration, nav document and URI entries.
     */
    static final String PSPDFKIT_CONFIGURATION_ARG = "PSPDFKit.Configuration";
    static final String PSPDFKIT_P_ARG = "PSPDFKit.P";
    static final String PSPDFKIT_CONTENT_SIGNATURES_ARG = "PSPDFKit.ContentSignatures";
    final static String NAV_DOCUMENT_ARG = "nav_document_arg";
    final static String PDF_FILE_URI_ARG = "pdf_file_uri_arg";

    /**
     * Static and shared by every instance. It is written by newBundleWithPdfFileUriAndNavDoc and
     * again by onCreate from the arguments, so it is set in a new process too when the saved
     * arguments are restored. The three set*Document methods read it.
     */
    private static PdfConfiguration pspdfConfiguration;

    /**
     * Builds the arguments this fragment needs and, as a side effect, replaces the shared static
     * configuration for every instance. navDoc must be non-null because isFullscreen() is called
     * on it, and it must be a DocumentNavDoc or the cast in onCreate fails.
     */
    public static Bundle newBundleWithPdfFileUriAndNavDoc(Uri pdfFileUri, NavDoc navDoc) {
        PdfConfiguration.Builder configurationBuilder = new PdfConfiguration.Builder();
        // Together with the layout and fit calls below, pages scroll sideways one at a time and
        // each is fitted whole to the screen.
        configurationBuilder.scrollDirection(PageScrollDirection.HORIZONTAL);
        configurationBuilder.IconCompatParcelizer = false;
        configurationBuilder.MediaMetadataCompat = true;
        configurationBuilder.layoutMode(PageLayoutMode.SINGLE);
        configurationBuilder.fitMode(PageFitMode.FIT_TO_SCREEN);
        configurationBuilder.RemoteActionCompatParcelizer = false;
        // Only highlight and note annotations can be created.
        List<AnnotationType> annotationTools = Arrays.asList(AnnotationType.HIGHLIGHT, AnnotationType.NOTE);
        if (annotationTools == null) {
            configurationBuilder.enabledAnnotationTools(new ArrayList<>());
        } else {
            configurationBuilder.enabledAnnotationTools(annotationTools);
        }
        // Assigning here as well as in onCreate means any instance already showing a document
        // picks up this configuration the next time one of its set*Document methods runs.
        pspdfConfiguration = configurationBuilder.build();

        Bundle arguments = new Bundle();
        arguments.putStringArrayList(PSPDFKIT_P_ARG, null);
        arguments.putStringArrayList(PSPDFKIT_CONTENT_SIGNATURES_ARG, null);
        arguments.putParcelable(PSPDFKIT_CONFIGURATION_ARG, pspdfConfiguration);
        // The nav document is stored as a Serializable and the URI as a Parcelable; onCreate reads
        // each back with the matching getter.
        arguments.putSerializable(NAV_DOCUMENT_ARG, navDoc);
        arguments.putParcelable(PDF_FILE_URI_ARG, pdfFileUri);
        arguments.putBoolean("fullscreen", navDoc.isFullscreen());
        return arguments;
    }

    private Toolbar toolbar;
    private PdfThumbnailBar pspdfThumbnailBar;
    private SearchResultHighlighter highlighter;
    private PdfSearchViewModular pspdfSearchViewModular;
    private PdfThumbnailGrid pspdfThumbnailGrid;
    private AnnotationCreationToolbar annotationCreationToolbar;
    private AnnotationEditingInspectorController annotationEditingInspectorController;
    private AnnotationCreationInspectorController annotationCreationInspectorController;
    private AnnotationEditingToolbar annotationEditingToolbar;
    private TextSelectionToolbar textSelectionToolbar;
    private ShowPdfContract.UserActionsListener userActionsListener;
    private ToolbarCoordinatorLayout toolbarCoordinatorLayout;
    /**
     * Read only when an annotation creation controller is bound, so changing it does not alter a
     * creation toolbar that is already on screen.
     */
    private boolean isTextHighlightEnabled;
    /**
     * Kept so onCreateOptionsMenu can apply the title again after the menu is rebuilt.
     */
    private String toolbarTitle;
    /**
     * Null until addToolbar() runs with an action bar present; every enable/disable button method
     * dereferences it.
     */
    private SegmentHolder pdfToolbar;
    /**
     * Kept so removeToolbar can detach the custom view from whatever parent the action bar gave
     * it.
     */
    private View actionBarButtonView;
    /**
     * Used both as the document source and as the stream handed to the share chooser.
     */
    private Uri pdfFileUri;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be the bundle from the factory; the presenter receives the
        // deserialized nav document.
        userActionsListener = new ShowPdfPresenter(this, (DocumentNavDoc) getArguments().getSerializable(NAV_DOCUMENT_ARG));
        pdfFileUri = getArguments().getParcelable(PDF_FILE_URI_ARG);
        // Restoring the static configuration from the arguments lets a recreated fragment in a
        // fresh process still give the overlays a configuration.
        pspdfConfiguration = getArguments().getParcelable(PSPDFKIT_CONFIGURATION_ARG);
        // The document is read through the content resolver from the URI, so no file path is
        // needed.
        ContentResolverDataProvider dataProvider = new ContentResolverDataProvider(pdfFileUri);
        setCustomPdfSource(new DocumentSource(dataProvider));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Navigate up unless the presenter handles the back press itself.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                if (!userActionsListener.handleBackPressed()) {
                    NavHostFragment.findNavController(ShowPdfFragment.this).navigateUp();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Children of the root are drawn in the order added, so the thumbnail bar lies lowest and
        // the search view highest. addSearchView must follow addToolbar, because its pre-draw
        // listener reads the toolbar field.
        super.onViewCreated(view, savedInstanceState);
        addBottomThumbnailBar(view);
        addThumbnailGrid(view);
        addToolbarCoordinator(view);
        addToolbar(view);
        addSearchView(view);
        view.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        // Needed for onCreateOptionsMenu to be called, which is where the stored title is
        // re-applied.
        setHasOptionsMenu(true);
    }

    private void addToolbar(View view) {
        // Inflated without a parent, so the layout parameters given to addView below set its size
        // and top gravity.
        toolbar = (Toolbar) getLayoutInflater().inflate(2131624413, null);
        toolbar.setId(R.id.fragment_toolbar_id);
        // The background colour comes from the theme's navigation_bar entry; when colorOrNull
        // returns null the toolbar keeps its inflated background.
        String backgroundColor =  ThemeHelper.getInstance().getTheme().getDefault().path("navigation_bar").path("background_color").asText();
        Number parsedColor = ThemeHelper.getInstance().colorOrNull(backgroundColor);
        if (parsedColor != null) {
            toolbar.setBackgroundColor(parsedColor.intValue());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        ((ViewGroup) view).addView(toolbar, layoutParams);
        ((PrireRoActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    private void addBottomThumbnailBar(View view) {
        pspdfThumbnailBar = new PdfThumbnailBar(requireContext());
        pspdfThumbnailBar.setId(R.id.pspdf_thumbnailbar_id);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Tapping a thumbnail moves the main viewer to that page index.
        pspdfThumbnailBar.setOnPageChangedListener((bar, pageIndex) -> setPageIndex(pageIndex));
        getResources();
        pspdfThumbnailBar.setBackgroundColor(0x60000000);
        ((ViewGroup) view).addView(pspdfThumbnailBar, layoutParams);
        // A missing controller stops view creation with an AssertionError instead of registering a
        // null listener.
        PdfThumbnailBarController thumbnailBarController = pspdfThumbnailBar.controller;
        if (thumbnailBarController == null) {
            throw new AssertionError("Thumbnail bar mode not set");
        }
        // Registering the controller's listener lets the bar follow document loads and page
        // changes in the main viewer.
        registerDocumentListener(thumbnailBarController.getDocumentListener());
    }

    private void addSearchView(View view) {
        // The highlighter is added as a drawable provider so search hits are drawn over the pages;
        // onDestroyView removes it again.
        highlighter = new SearchResultHighlighter(requireContext());
        addDrawableProvider(highlighter);
        pspdfSearchViewModular = new PdfSearchViewModular(requireContext());
        pspdfSearchViewModular.setId(R.id.pspdf_searchview_modular_id);
        // Starts hidden; showSearchView and hideSearchView toggle it.
        pspdfSearchViewModular.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        pspdfSearchViewModular.setLayoutParams(layoutParams);
        // Keep the search view below the toolbar once the toolbar has been measured.
        OneShotPreDrawListener.add(toolbar, () -> pspdfSearchViewModular.setPadding(0, toolbar.getMeasuredHeight(), 0, 0));
        ((ViewGroup) view).addView(pspdfSearchViewModular);
        // Registered as a document listener so the search view follows the loaded document.
        registerDocumentListener(pspdfSearchViewModular);
        // Cleared searches empty the highlighter, new batches of results are appended to it, and a
        // selected result is marked and scrolled into view. A null selection still reaches the
        // highlighter but skips the scroll.
        pspdfSearchViewModular.setSearchViewListener(new PdfSearchView.Listener() {
            @Override
            public final void onSearchCleared() { highlighter.clearResults(); }
            @Override
            public final void onResultSelected(SearchResult searchResult) {
                highlighter.setSelectedResult(searchResult);
                // Scrolls to the union of all the result's text rectangles on its page, with a
                // time argument of 250 and no zoom.
                if (searchResult != null) { scrollTo(PdfUtils.createPdfRectUnion(searchResult.textBlock.pageRects), searchResult.pageIndex, 250, false); }
            }
            @Override
            public final void onMoreResultsFound(List<SearchResult> list) { highlighter.addResults(list); }
        });
    }

    private void addThumbnailGrid(View view) {
        pspdfThumbnailGrid = new PdfThumbnailGrid(requireContext());
        pspdfThumbnailGrid.setId(R.id.pspdf_thumbnail_grid_id);
        // Clipping to padding is off, and the grid is laid out left to right whatever the locale.
        pspdfThumbnailGrid.setClipToPadding(false);
        pspdfThumbnailGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // INVISIBLE rather than GONE keeps the grid measured and laid out while hidden; show() and
        // hide() control it later.
        pspdfThumbnailGrid.setVisibility(View.INVISIBLE);
        ((ViewGroup) view).addView(pspdfThumbnailGrid, layoutParams);
        registerDocumentListener(pspdfThumbnailGrid);
        // Choosing a page in the grid jumps to it and closes the grid in the same tap.
        pspdfThumbnailGrid.setOnPageClickListener((gridView, pageIndex) -> {
            setPageIndex(pageIndex);
            gridView.hide();
        });
    }

    private void addToolbarCoordinator(View view) {
        // The coordinator sits inside its own full-size container, which is added to the root
        // above the bar and grid.
        FrameLayout toolbarContainer = new FrameLayout(requireContext());
        toolbarContainer.setId(R.id.pspdf_toolbar_coordinator_container_id);
        FrameLayout.LayoutParams toolbarContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        toolbarCoordinatorLayout = new ToolbarCoordinatorLayout(requireContext());
        toolbarContainer.addView(toolbarCoordinatorLayout);
        ((ViewGroup) view).addView(toolbarContainer, toolbarContainerParams);

        // The three contextual toolbars are only created here; each reaches the screen when a bind
        // method passes it to the coordinator.
        annotationCreationToolbar = new AnnotationCreationToolbar(requireContext());
        textSelectionToolbar = new TextSelectionToolbar(requireContext());
        annotationEditingToolbar = new AnnotationEditingToolbar(requireContext());

        PropertyInspectorCoordinatorLayout inspectorViewHolder = new PropertyInspectorCoordinatorLayout(requireContext());
        // The elevation of 16 raises the inspector holder above the siblings added before it. Both
        // inspector controllers below share this one holder.
        inspectorViewHolder.setElevation(16f);
        ((ViewGroup) view).addView(inspectorViewHolder);
        annotationEditingInspectorController = new DefaultAnnotationEditingInspectorController(requireContext(), inspectorViewHolder);
        annotationCreationInspectorController = new DefaultAnnotationCreationInspectorController(requireContext(), inspectorViewHolder);
    }

    @Override
    public void onDestroyView() {
        // Unregistration uses the instances created for this view, so after it the old overlays no
        // longer get document events.
        super.onDestroyView();
        // The next onViewCreated makes and registers a new bar, grid, search view and highlighter.
        unregisterDocumentListener(pspdfThumbnailBar.controller.getDocumentListener());
        unregisterDocumentListener(pspdfThumbnailGrid);
        unregisterDocumentListener(pspdfSearchViewModular);
        removeDrawableProvider(highlighter);
    }

    /**
     * Each lifecycle callback below lets the base fragment run first and then tells the presenter.
     */
    @Override
    public void onStart() {
        super.onStart();
        userActionsListener.onViewStarted();
    }

    @Override
    public void onResume() {
        super.onResume();
        userActionsListener.onViewResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        userActionsListener.onViewPaused();
    }

    @Override
    public void onStop() {
        super.onStop();
        userActionsListener.onViewStopped();
    }

    /**
     * Clearing the menu drops any items added by the base fragment, so this fragment shows none;
     * the stored title is set again each time the menu is built.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        setToolbarTitle(toolbarTitle);
    }

    @Override
    public boolean isToolbarVisible() {
        // Returns false with no activity; otherwise it relies on the support action bar installed
        // by addToolbar(View).
        return getActivity() != null ? ((PrireRoActivity) getActivity()).getSupportActionBar().isShowing() : false;
    }

    @Override
    public void showToolbar() {
        if (getActivity() != null) {
            ((PrireRoActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void hideToolbar() {
        if (getActivity() != null) {
            ((PrireRoActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    @Override
    public boolean isThumbnailBarVisible() {
        return pspdfThumbnailBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showThumbnailBar() {
        pspdfThumbnailBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideThumbnailBar() {
        pspdfThumbnailBar.setVisibility(View.GONE);
    }

    /**
     * Builds the action bar's custom view of search, grid, annotate, Q&A and share buttons, each
     * with a listener that holds pdfToolbar. Does nothing without an activity or action bar,
     * leaving pdfToolbar null; a second call replaces both pdfToolbar and the custom view.
     */
    @Override
    public void addToolbar() {
        if (getActivity() != null) {
            ActionBar supportActionBar = ((PrireRoActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowCustomEnabled(true);
                supportActionBar.setDisplayShowTitleEnabled(true);
                pdfToolbar = new SegmentHolder(this);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                // Inflated without a parent; setCustomView below supplies MATCH_PARENT in both
                // directions.
                final View actionBarButtonView = inflater.inflate(2131624226, null);
                pdfToolbar.searchButton = actionBarButtonView.findViewById(R.id.searchButton);
                pdfToolbar.gridButton = actionBarButtonView.findViewById(R.id.gridButton);
                pdfToolbar.annotateButton = actionBarButtonView.findViewById(R.id.annotateButton);
                pdfToolbar.qaButton = actionBarButtonView.findViewById(R.id.qaButton);
                pdfToolbar.shareButton = actionBarButtonView.findViewById(R.id.shareButton);

                pdfToolbar.searchButton.setOnClickListener(new SearchClickListener(pdfToolbar));
                pdfToolbar.gridButton.setOnClickListener(new GridClickListener(pdfToolbar));
                pdfToolbar.annotateButton.setOnClickListener(new EditClickListener(pdfToolbar));
                pdfToolbar.qaButton.setOnClickListener(new QnAClickListener(pdfToolbar));
                pdfToolbar.shareButton.setOnClickListener(new ShareClickListener(pdfToolbar));
                
                this.actionBarButtonView = actionBarButtonView;
                ActionBar.LayoutParams callback = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                supportActionBar.setCustomView(this.actionBarButtonView, callback);
            }
        }
    }

    /**
     * Only detaches the view; pdfToolbar still refers to its buttons, so later toggles change
     * views that are off screen.
     */
    @Override
    public void removeToolbar() {
        if (actionBarButtonView != null && actionBarButtonView.getParent() != null) {
            ((ViewGroup) actionBarButtonView.getParent()).removeView(actionBarButtonView);
        }
    }

    @Override
    public void setToolbarTitle(final String title) {
        // Stored even when there is no activity, so the title still appears on the next
        // onCreateOptionsMenu.
        toolbarTitle = title;
        if (getActivity() != null) {
            ((PrireRoActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void enableGrid() {
        // All button toggles use GONE so a hidden button frees its space in the action bar, and
        // each requires addToolbar() to have built pdfToolbar.
        pdfToolbar.gridButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableGrid() {
        pdfToolbar.gridButton.setVisibility(View.GONE);
    }

    @Override
    public void enableSearch() {
        pdfToolbar.searchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableSearch() {
        pdfToolbar.searchButton.setVisibility(View.GONE);
    }

    @Override
    public void enableSharing() {
        pdfToolbar.shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableSharing() {
        pdfToolbar.shareButton.setVisibility(View.GONE);
    }

    @Override
    public void enableEdit() {
        pdfToolbar.annotateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableEdit() {
        pdfToolbar.annotateButton.setVisibility(View.GONE);
    }

    @Override
    public void enableTextHighlight() {
        // Takes effect on the next bindAnnotationCreationController, through
        // enableOrDisableTextHighlight.
        isTextHighlightEnabled = true;
    }

    @Override
    public void disableTextHighlight() {
        isTextHighlightEnabled = false;
    }

    public void enableQnA() {
        pdfToolbar.qaButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableQnA() {
        pdfToolbar.qaButton.setVisibility(View.GONE);
    }

    @Override
    public boolean isGridViewVisible() {
        // Uses the grid's own displayed state rather than view visibility, since the grid stays
        // INVISIBLE between shows.
        return pspdfThumbnailGrid.isDisplayed();
    }

    @Override
    public void showGridView() {
        pspdfThumbnailGrid.show();
    }

    @Override
    public void hideGridView() {
        pspdfThumbnailGrid.hide();
    }

    @Override
    public boolean isSearchViewVisible() {
        return pspdfSearchViewModular.isDisplayed();
    }

    @Override
    public void showSearchView() {
        pspdfSearchViewModular.show();
    }

    @Override
    public void hideSearchView() {
        pspdfSearchViewModular.hide();
    }

    @Override
    public boolean isCreationViewVisible() {
        // True for any contextual toolbar on display, including the editing and text selection
        // toolbars, not only the creation one.
        return toolbarCoordinatorLayout.getCurrentlyDisplayedContextualToolbar() != null;
    }

    @Override
    public void showCreationView() {
        enterAnnotationCreationMode();
    }

    @Override
    public void hideCreationView() {
        // Leaves whichever special mode is active, not only annotation creation.
        exitCurrentlyActiveMode();
    }

    @Override
    public void onQnAClicked() {
        // Nothing to do.
    }

    @Override
    public void onSearchClicked() {
        // The click handlers below only forward to the presenter, which decides what to show.
        userActionsListener.onSearchClicked();
    }

    @Override
    public void onGridClicked() {
        userActionsListener.onGridClicked();
    }

    @Override
    public void onEditClicked() {
        userActionsListener.onEditClicked();
    }

    @Override
    public void onShareClicked() {
        userActionsListener.onShareClicked();
    }

    @Override
    public void showShareView(String pdfFileName) {
        // Sends the PDF's content URI as the stream, with the file name as both subject and text;
        // the read grant lets the receiving app open the URI.
        Intent intentShareFile = new Intent();
        intentShareFile.setAction(Intent.ACTION_SEND);
        intentShareFile.putExtra(Intent.EXTRA_SUBJECT, pdfFileName);
        intentShareFile.putExtra(Intent.EXTRA_TEXT, pdfFileName);
        intentShareFile.putExtra(Intent.EXTRA_STREAM, pdfFileUri);
        intentShareFile.setType("application/pdf");
        intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (getActivity() != null) {
            // The chooser is started from the activity, so its result is delivered to the activity
            // rather than to this fragment. Nothing happens without an activity.
            getActivity().startActivityForResult(Intent.createChooser(intentShareFile, ServiceLocator.translator().translate("general.share_using")), 27083);
        }
    }

    @Override
    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void lockScreenInPortraitMode() {
        if (getActivity() != null) {
            // The portrait lock stays until clearScreenOrientationMode lets the system choose
            // again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void clearScreenOrientationMode() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void bindAnnotationCreationController(AnnotationCreationController controller) {
        // The inspector is bound before the toolbar is shown; each step is skipped if its view is
        // still null.
        if (annotationCreationInspectorController != null) {
            annotationCreationInspectorController.bindController(controller);
        }
        if ((annotationCreationToolbar != null) && (toolbarCoordinatorLayout != null)) {
            annotationCreationToolbar.bindController(controller);
            toolbarCoordinatorLayout.displayContextualToolbar(annotationCreationToolbar);
        }
        // Runs after the toolbar is bound so its items exist; annotationCreationToolbar must be
        // non-null here.
        enableOrDisableTextHighlight();
    }

    /**
     * Finds the highlight item inside the creation toolbar by the library's id. If the flag is
     * false the item becomes GONE, and if no such view exists nothing changes.
     */
    private void enableOrDisableTextHighlight() {
        final View textHighlightView = annotationCreationToolbar.findViewById(R.id.pspdf__annotation_creation_toolbar_item_highlight);
        if (textHighlightView != null) {
            if (isTextHighlightEnabled) {
                textHighlightView.setVisibility(View.VISIBLE);
            } else {
                textHighlightView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void unbindAnnotationCreationController() {
        // Undoes the bind steps: removes the toolbar from the coordinator, then unbinds toolbar
        // and inspector. All three fields must be set.
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        annotationCreationToolbar.unbindController();
        annotationCreationInspectorController.unbindController();
    }

    @Override
    public void bindAnnotationEditingController(AnnotationEditingController controller) {
        // Same order as the creation bind: inspector first, then the toolbar shown in the
        // coordinator.
        if (annotationEditingInspectorController != null) {
            annotationEditingInspectorController.bindController(controller);
        }
        if ((annotationEditingToolbar != null) && (toolbarCoordinatorLayout != null)) {
            annotationEditingToolbar.bindController(controller);
            toolbarCoordinatorLayout.displayContextualToolbar(annotationEditingToolbar);
        }
    }

    @Override
    public void unbindAnnotationEditingController() {
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        annotationEditingToolbar.unbindController();
        annotationEditingInspectorController.unbindController();
    }

    /**
     * Sets the toolbar's controller and active fields directly, marks it inactive, and refreshes
     * it before the coordinator displays it.
     */
    @Override
    public void bindTextSelectionController(TextSelectionController controller) {
        if (textSelectionToolbar != null && toolbarCoordinatorLayout != null) {
            if (textSelectionToolbar.controller != null) {
                textSelectionToolbar.controller = null;
            }
            textSelectionToolbar.active = false;
            textSelectionToolbar.controller = controller;
            textSelectionToolbar.refresh();
            toolbarCoordinatorLayout.displayContextualToolbar(textSelectionToolbar);
        }
    }

    @Override
    public void unbindTextSelectionController() {
        // Removes the toolbar from the coordinator, then clears its controller and marks it
        // inactive, mirroring the bind.
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        if (textSelectionToolbar.controller != null) {
            textSelectionToolbar.controller = null;
        }
        textSelectionToolbar.active = false;
    }

    @Override
    public void setThumbnailBarDocument(PdfDocument document) {
        // All three document setters pass the shared static configuration built by the bundle
        // factory and taken back from the arguments in onCreate.
        pspdfThumbnailBar.setDocument(document, pspdfConfiguration);
    }

    @Override
    public void setModularSearchViewDocument(PdfDocument document) {
        pspdfSearchViewModular.setDocument(document, pspdfConfiguration);
    }

    @Override
    public void setThumbnailGridDocument(PdfDocument document) {
        pspdfThumbnailGrid.setDocument(document, pspdfConfiguration);
    }

    /**
     * These register and unregister pairs delegate to the base fragment's listener lists; the
     * overlay setup and onDestroyView use the document listener pair too.
     */
    @Override
    public void registerDocumentListener(DocumentListener listener) { addDocumentListener(listener); }

    @Override
    public void unregisterDocumentListener(DocumentListener listener) { removeDocumentListener(listener); }

    @Override
    public void registerAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener) { addOnAnnotationCreationModeChangeListener(listener); }

    @Override
    public void unregisterAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener) { removeOnAnnotationCreationModeChangeListener(listener); }

    @Override
    public void registerAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener) { addOnAnnotationEditingModeChangeListener(listener); }

    @Override
    public void unregisterAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener) { removeOnAnnotationEditingModeChangeListener(listener); }

    @Override
    public void registerTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener) { addOnTextSelectionModeChangeListener(listener); }

    @Override
    public void unregisterTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener) { removeOnTextSelectionModeChangeListener(listener); }

}
