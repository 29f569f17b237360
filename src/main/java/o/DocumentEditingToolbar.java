/*
 * Shows a draggable contextual toolbar for page editing and forwards its clicks to the
 * PageEditingController stored in the public documentEditor field. Construction reads colors and
 * icon drawables from the theme, picks the toolbar's position and builds the fixed list of menu
 * items. Both clicks and page-selection callbacks end in updateItemStates, which reads selection,
 * export, undo and redo state from the controller and enables or hides items to match. Until a
 * controller is assigned, clicks are ignored and item states stay as they were created.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.vf;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Contextual Toolbar that is displayed while editing a document.
 */
public class DocumentEditingToolbar extends MenuItemToolbar<PageEditingController> implements PageEditingEvents.OnPageSelectionChangedListener {
    /**
     * Styleable attribute array and default style attribute used to look up this toolbar's look in
     * the current theme.
     */
    private static final int[] TOOLBAR_STYLEABLE = ToolbarResources.Styleable.documentEditingToolbar;
    private static final int DEFAULT_STYLE_ATTR = 2130969479;

    /**
     * Colors and drawable resource ids resolved once in initialize; createMenuItems reads them to
     * build every item.
     */
    private int backgroundColor;
    private int iconColor;
    private int undoIconRes;
    private int redoIconRes;
    private int rotateIconRes;
    private int deleteIconRes;
    private int exportIconRes;
    private int importIconRes;
    private int duplicateIconRes;
    private int moreIconRes;
    private int doneIconRes;
    /**
     * Public so the owner can attach the controller after construction; every method that uses it
     * checks for null first.
     */
    public PageEditingController documentEditor;
    public DocumentEditingToolbar(Context context) {
        super(context);
        initialize(context);
    }

    public DocumentEditingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DocumentEditingToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @Override
    public void onDocumentEditingPageSelectionChanged(PageEditingController documentEditor) {
        updateItemStates();
    }

    private void initialize(Context context) {
        setId(R.id.pspdf__document_editing_toolbar);

        // Get attributes from the given theme.
        final TypedArray a = context.getTheme().obtainStyledAttributes(null, TOOLBAR_STYLEABLE, DEFAULT_STYLE_ATTR, 0);
        int backgroundColorIndex = ToolbarResources.Styleable.documentEditingToolbarBackgroundColor;
        backgroundColor = a.getColor(3, getDefaultIconColor());
        int iconColorIndex = ToolbarResources.Styleable.documentEditingToolbarIconColor;
        iconColor = a.getColor(4, getDefaultActivatedIconColor());
        undoIconRes = a.getResourceId(ToolbarResources.Styleable.documentEditingToolbarUndoIcon, R.drawable.pspdf__ic_undo);
        redoIconRes = a.getResourceId(ToolbarResources.Styleable.documentEditingToolbarRedoIcon, R.drawable.pspdf__ic_redo);
        rotateIconRes = a.getResourceId(ToolbarResources.Styleable.documentEditingToolbarRotateIcon, R.drawable.pspdf__ic_rotate_page);
        deleteIconRes = a.getResourceId(ToolbarResources.Styleable.documentEditingToolbarDeleteIcon, R.drawable.pspdf__ic_delete);
        exportIconRes = a.getResourceId(ToolbarResources.Styleable.documentEditingToolbarExportIcon, R.drawable.pspdf__ic_export_pages);
        importIconRes = a.getResourceId(ToolbarResources.Styleable.documentEditingToolbarImportIcon, R.drawable.pspdf__ic_import_document);
        duplicateIconRes = a.getResourceId(ToolbarResources.Styleable.documentEditingToolbarDuplicateIcon, R.drawable.pspdf__ic_duplicate_page);
        moreIconRes = a.getResourceId(ToolbarResources.Styleable.documentEditingToolbarMoreIcon, R.drawable.pspdf__ic_more_horizontal);
        doneIconRes = a.getResourceId(ToolbarResources.Styleable.documentEditingToolbarDoneIcon, R.drawable.pspdf__ic_done);
        // The TypedArray must be recycled once read; all needed values have already been copied
        // into fields.
        a.recycle();

        closeButton.setIconColor(backgroundColor);
        closeButton.setIcon(DrawableResources.getDrawable(context, R.drawable.pspdf__ic_arrow_back));
        applyIconColor(backgroundColor);
        setDraggable(true);

        // The preferred position is LEFT when vf.e returns true for this context, otherwise TOP.
        final ToolbarCoordinatorLayout.LayoutParams.Position preferredPosition = vf.e(getContext()) ? ToolbarCoordinatorLayout.LayoutParams.Position.LEFT : ToolbarCoordinatorLayout.LayoutParams.Position.TOP;
        // The position store is given the preferred position along with this toolbar and returns
        // the position actually used.
        final ToolbarCoordinatorLayout.LayoutParams.Position position = ToolbarPositionStore.from(getContext()).getPosition(this, preferredPosition);
        // Every Position value is allowed, which together with setDraggable(true) lets the user
        // move the toolbar to any edge.
        setLayoutParams(new ToolbarCoordinatorLayout.LayoutParams(position, EnumSet.allOf(ToolbarCoordinatorLayout.LayoutParams.Position.class)));
        setUseBackButtonForCloseWhenHorizontal(false);
        setMenuItemGroupingRule(new PageEditingGroupingRule(context));
        // createMenuItems reads the color and icon fields, so it must run after they are set
        // above.
        setMenuItems(createMenuItems());
    }

    private List<ContextualToolbarMenuItem> createMenuItems() {
        final Context context = getContext();
        final List<ContextualToolbarMenuItem> toolbarItems = new ArrayList<>();
        // Rotate, duplicate and remove sit at START and 'Done' at END; every item shares the same
        // two colors and passes false for the last argument.
        toolbarItems.add(ContextualToolbarMenuItem.createSingleItem(context, R.id.pspdf__document_editing_toolbar_item_rotate_pages, DrawableResources.getDrawable(context, rotateIconRes), uf.d(context, 2132017682), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.START, false));
        toolbarItems.add(ContextualToolbarMenuItem.createSingleItem(context, R.id.pspdf__document_editing_toolbar_item_duplicate_pages, DrawableResources.getDrawable(context, duplicateIconRes), uf.d(context, 2132017550), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.START, false));
        toolbarItems.add(ContextualToolbarMenuItem.createSingleItem(context, R.id.pspdf__document_editing_toolbar_item_remove_pages, DrawableResources.getDrawable(context, deleteIconRes), uf.d(context, 2132017497), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.START, false));
        // Add a 'Done' Button.
        toolbarItems.add(ContextualToolbarMenuItem.createSingleItem(context, R.id.pspdf__document_editing_toolbar_item_done, DrawableResources.getDrawable(context, doneIconRes), uf.d(context, 2132017684), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.END, false));
        final ContextualToolbarMenuItem undoItem = ContextualToolbarMenuItem.createSingleItem(context, R.id.pspdf__document_editing_toolbar_item_undo, DrawableResources.getDrawable(context, undoIconRes), uf.d(context, 2132017744), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.START, false);
        // With no controller attached, undo and redo start disabled; updateItemStates later syncs
        // them with the controller.
        undoItem.setEnabled(documentEditor != null && documentEditor.isUndoEnabled());
        toolbarItems.add(undoItem);
        final ContextualToolbarMenuItem redoItem = ContextualToolbarMenuItem.createSingleItem(context, R.id.pspdf__document_editing_toolbar_item_redo, DrawableResources.getDrawable(context, redoIconRes), uf.d(context, 2132017671), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.START, false);
        redoItem.setEnabled(documentEditor != null && documentEditor.isRedoEnabled());
        toolbarItems.add(redoItem);
        // Add 'More' Button.
        final ContextualToolbarMenuItem moreMenuItemPlaceholder = ContextualToolbarMenuItem.createSingleItem(context, R.id.pspdf__document_editing_toolbar_item_more, DrawableResources.getDrawable(context, moreIconRes), uf.d(context, 2132017599), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.START, false);
        // The group shares the placeholder's id and starts with an empty child list; the
        // placeholder supplies the icon and title shown for it.
        final ContextualToolbarMenuItem moreMenuItem = ContextualToolbarMenuItem.createGroupItem(R.id.pspdf__document_editing_toolbar_item_more, ContextualToolbarMenuItem.Position.START, false, new ArrayList<ContextualToolbarMenuItem>(), moreMenuItemPlaceholder);
        toolbarItems.add(moreMenuItem);
        toolbarItems.add(ContextualToolbarMenuItem.createSingleItem(context, R.id.pspdf__document_editing_toolbar_item_export_pages, DrawableResources.getDrawable(context, exportIconRes), uf.d(context, 2132017570), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.START, false));
        toolbarItems.add(ContextualToolbarMenuItem.createSingleItem(context, R.id.pspdf__document_editing_toolbar_item_import_document, DrawableResources.getDrawable(context, importIconRes), uf.d(context, 2132017584), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.START, false));
        return toolbarItems;
    }

    public final void updateItemStates() {
        // Without a controller there is nothing to read, so item states stay as they were created.
        if (documentEditor == null) return;

        // Disable items when no page is selected.
        final boolean isPageSelected = !documentEditor.getSelectedPages().isEmpty();
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_duplicate_pages, isPageSelected);
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_rotate_pages, isPageSelected);
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_export_pages, isPageSelected);
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_remove_pages, isPageSelected);

        // Export is removed from the layout with GONE rather than just disabled when the
        // controller reports export as unavailable.
        setMenuItemVisibility(R.id.pspdf__document_editing_toolbar_item_export_pages, documentEditor.isExportEnabled() ? View.VISIBLE : View.GONE);

        // Enable/Disable 'Undo' & 'Redo' items.
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_undo, documentEditor.isUndoEnabled());
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_redo, documentEditor.isRedoEnabled());

        // 'Done' is only enabled when something can be undone and the document is not empty.
        setMenuItemEnabled(R.id.pspdf__document_editing_toolbar_item_done, documentEditor.isUndoEnabled() && !documentEditor.isDocumentEmpty());
    }

    @Override
    protected final void onMenuItemClicked(ContextualToolbarMenuItem item) {
        // Clicks arriving before a controller is set are dropped, and no state refresh happens.
        if (documentEditor != null) {
            final int itemId = item.getId();
            // Exit our mode if the user clicks the close button.
            if (item == closeButton) {
                documentEditor.exitActiveMode();
            } else if (itemId == R.id.pspdf__document_editing_toolbar_item_remove_pages) {
                documentEditor.removeSelectedPages();
            } else if (itemId == R.id.pspdf__document_editing_toolbar_item_undo) {
                documentEditor.undo();
            } else if (itemId == R.id.pspdf__document_editing_toolbar_item_redo) {
                documentEditor.redo();
            } else if (itemId == R.id.pspdf__document_editing_toolbar_item_export_pages) {
                documentEditor.exportSelectedPages(getContext());
            } else if (itemId == R.id.pspdf__document_editing_toolbar_item_import_document) {
                documentEditor.importDocument(getContext());
            } else if (itemId == R.id.pspdf__document_editing_toolbar_item_done) {
                // The clicked item is passed along with the context for the saving step.
                documentEditor.performSaving(getContext(), item);
            } else if (itemId == R.id.pspdf__document_editing_toolbar_item_rotate_pages) {
                documentEditor.rotateSelectedPages();
            } else if (itemId == R.id.pspdf__document_editing_toolbar_item_duplicate_pages) {
                documentEditor.duplicateSelectedPages();
            }
            // Runs after every handled click, including ids that match no branch such as 'More',
            // so enabled states reflect the action just taken.
            updateItemStates();
        }
    }

    @Override
    public final boolean hasController() {
        // Reports whether a controller has been assigned to the documentEditor field.
        return documentEditor != null;
    }

}
