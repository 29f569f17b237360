/*
 * Builds and runs the annotation creation toolbar. bind attaches an AnnotationCreationController
 * and registers this view as a listener on its annotation manager. It also listens to the
 * fragment's undo manager when that fragment's configuration enables undo, then builds the menu
 * items and syncs the selection. Each tool item id maps to a tool/variant pair in itemToolPairs,
 * and an optional ItemToolMapper is searched before that map in both lookup directions. Controller
 * callbacks and undo history changes rerun the selection, picker, undo/redo and icon style
 * updates, while menu clicks go back to the controller or undo manager. bind calls unbind first,
 * so only one controller is attached at a time.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.lj;
import com.pspdfkit.framework.tj;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.vf;
import com.pspdfkit.framework.wf;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.ui.toolbar.AnnotationCreationToolMenuItem;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Three listener routes (creation mode change, creation settings change and undo history change)
 * all end in the private update methods below, which read the bound controller and the id maps
 * filled by createMenuItems.
 */
public class AnnotationCreationToolbar extends ContextualToolbar<AnnotationCreationController>
        implements AnnotationManager.OnAnnotationCreationModeChangeListener, AnnotationManager.OnAnnotationCreationModeSettingsChangeListener, OnUndoHistoryChangeListener
{
    /**
     * createMenuItems and initialize both read this attribute set with the same default style, so
     * item icons, colors and the undo/redo icons come from one theme source.
     */
    private static final int[] THEME_ATTRS = ToolbarStyleables.Styleable.annotationCreationToolbar;
    private static final int DEFAULT_STYLE_ATTR = 2130969432;

    /**
     * Builds the item list in a fixed order. First come START items, one for each
     * AnnotationCreationToolMenuItem that passes its checks and has a drawable. Next come the END
     * undo, redo and combined undo/redo items, when undo is shown. The picker is last. As a side
     * effect it fills itemToolPairs and persistentItemIds, so it expects the controller to be set
     * already, as bind does.
     */
    private List<ContextualToolbarMenuItem> createMenuItems() {
        Context context = getContext();
        // Reapplies the themed icon color to the exit item; initialize has already done this once.
        this.exitItem.setIconColor(iconColor);
        wf featureChecker = b.j();
        // With no controller the configuration stays null, and every null check below treats that
        // as allowing the item, so an unbound build shows all tools plus undo and redo.
        PdfConfiguration pdfConfiguration = null;
        final AnnotationCreationController captureController = this.controller;
        if (captureController != null) {
            pdfConfiguration = captureController.getConfiguration();
        }
        // 20 is only the starting capacity; the list grows if more items pass.
        final ArrayList<ContextualToolbarMenuItem> list = new ArrayList<ContextualToolbarMenuItem>(20);
        // The TypedArray is shared by the whole loop and recycled right after it, so it must not
        // be used past that point.
        final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(null, AnnotationCreationToolbar.THEME_ATTRS, AnnotationCreationToolbar.DEFAULT_STYLE_ATTR, 0);
        for (final AnnotationCreationToolMenuItem annotationCreationToolMenuItem : AnnotationCreationToolMenuItem.values()) {
            boolean b = false;
            Label_0254: {
                // An ordinary item is kept when there is no configuration or the check a passes
                // for the tool in its read field. The eraser needs two checks to pass, one for INK
                // annotations and one for the ERASER tool, so it is dropped if either fails.
                if (annotationCreationToolMenuItem != AnnotationCreationToolMenuItem.ERASER_ITEM) {
                    b = (pdfConfiguration == null || featureChecker.a(pdfConfiguration, annotationCreationToolMenuItem.read));
                }
                else if (pdfConfiguration != null && (!featureChecker.a(pdfConfiguration, AnnotationType.INK) || !featureChecker.a(pdfConfiguration, AnnotationTool.ERASER))) {
                    b = false;
                }
                else {
                    b = true;
                }
                // A skipped item gets no id mapping either, so clicks and active-tool lookups for
                // its tool find nothing in itemToolPairs.
                if (!b) {
                    continue;
                }
                // Reads the theme attribute at the item's AudioAttributesImplApi21Parcelizer index
                // and falls back to the resource in write. A null drawable breaks out of the
                // labeled block, so the item is neither added nor mapped.
                final Drawable drawable = DrawableLoader.getDrawable(context, obtainStyledAttributes.getResourceId(annotationCreationToolMenuItem.AudioAttributesImplApi21Parcelizer, annotationCreationToolMenuItem.write));
                if (drawable == null) {
                    break Label_0254;
                }
                final int remoteActionCompatParcelizer = annotationCreationToolMenuItem.RemoteActionCompatParcelizer;
                // The label is the item's base string, optionally followed by a colon and a second
                // string; for example, base "A" and detail "B" give "A: B".
                String s = uf.d(context, annotationCreationToolMenuItem.AudioAttributesImplBaseParcelizer);
                if (annotationCreationToolMenuItem.MediaBrowserCompat$ItemReceiver != null) {
                    s = String.format("%s: %s", s, uf.d(context, annotationCreationToolMenuItem.MediaBrowserCompat$ItemReceiver.intValue()));
                }
                list.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, remoteActionCompatParcelizer, drawable, s, this.iconColor, this.highlightColor, ContextualToolbarMenuItem.Position.START, true));
                // Records id to (tool, variant) so getToolForItem and getItemIdForTool can
                // translate between clicked items and the controller's active tool. A later put
                // with the same id replaces the earlier pair.
                this.itemToolPairs.put(annotationCreationToolMenuItem.RemoteActionCompatParcelizer, (Pair<AnnotationTool, AnnotationToolVariant>)new Pair(annotationCreationToolMenuItem.read, annotationCreationToolMenuItem.AudioAttributesCompatParcelizer));
                // Flagged ids keep their color and thickness styling even when no mapper is ready;
                // see isPersistent.
                if (annotationCreationToolMenuItem.MediaBrowserCompat$CustomActionResultReceiver) {
                    this.persistentItemIds.add(annotationCreationToolMenuItem.RemoteActionCompatParcelizer);
                }
            }
        }
        obtainStyledAttributes.recycle();
        // Undo-related items appear only when the configuration allows undo. Redo also needs its
        // own flag, so redo never appears without undo.
        if (pdfConfiguration == null || pdfConfiguration.OnBackPressedDispatcher$LifecycleOnBackPressedCancellable()) {
            list.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_creation_toolbar_item_undo, DrawableLoader.getDrawable(context, this.undoIconRes), uf.d(context, 2132017744), this.iconColor, this.highlightColor, ContextualToolbarMenuItem.Position.END, false));
            if (pdfConfiguration == null || pdfConfiguration.setContentView()) {
                list.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_creation_toolbar_item_redo, DrawableLoader.getDrawable(context, this.redoIconRes), uf.d(context, 2132017671), this.iconColor, this.highlightColor, ContextualToolbarMenuItem.Position.END, false));
            }
            final boolean b2 = pdfConfiguration == null || pdfConfiguration.OnBackPressedDispatcher$LifecycleOnBackPressedCancellable();
            final boolean b3 = pdfConfiguration == null || pdfConfiguration.setContentView();
            // The combined item's inner entry reuses the undo id and draws with a tj built from
            // both show flags and both icons. The tj is kept in undoRedoDrawable so
            // updateUndoRedoState can pass it the can-undo and can-redo values.
            final ContextualToolbarMenuItem rPar = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_creation_toolbar_item_undo, this.undoRedoDrawable = new tj(context, b2, b3, this.undoIconRes, this.redoIconRes), uf.d(context, 2132017744), this.iconColor, this.highlightColor, ContextualToolbarMenuItem.Position.END, false);
            // Wraps the inner entry in a group with an empty sub item list and turns off both
            // submenu behaviours; onMenuItemClick handles the undo_redo id the same way as undo.
            final ContextualToolbarMenuItem audioAttributesCompatParcelizer = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(R.id.pspdf__annotation_creation_toolbar_item_undo_redo, ContextualToolbarMenuItem.Position.END, false, new ArrayList(), rPar);
            audioAttributesCompatParcelizer.setOpenSubmenuOnClick(false);
            audioAttributesCompatParcelizer.setCloseSubmenuOnItemClick(false);
            list.add(audioAttributesCompatParcelizer);
            // Syncs enabled states now that the items and undoRedoDrawable exist. It returns early
            // when no undo manager has been bound yet.
            this.updateUndoRedoState();
        }
        // The picker swatch is built from the icon and highlight colors. Tinting is off so the
        // swatch keeps its own colors, and it starts INVISIBLE (4) until updatePicker shows it.
        final ContextualToolbarMenuItem rPar2 = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_creation_toolbar_item_picker, lj.a(context, this.iconColor, this.highlightColor), uf.d(context, 2132017553), this.iconColor, this.highlightColor, ContextualToolbarMenuItem.Position.END, false);
        rPar2.setTintingEnabled(false);
        rPar2.setVisibility(4);
        list.add(rPar2);
        return list;
    }

    /**
     * Brings the toolbar in line with the controller: first undo/redo and the picker, then the
     * selection, then the styles of every item. A NONE tool clears the selection. A null tool or
     * variant, or a tool with no mapped item, leaves the current selection unchanged.
     */
    private void updateSelectedItem()
    {
        if (this.controller == null) {
            return;
        }
        this.updateUndoRedoState();
        this.updatePicker();
        if (this.controller != null)
        {
            final AnnotationTool activeAnnotationTool = this.controller.getActiveAnnotationTool();
            final AnnotationToolVariant activeAnnotationToolVariant = this.controller.getActiveAnnotationToolVariant();
            if (activeAnnotationTool != null && activeAnnotationToolVariant != null)
            {
                if (activeAnnotationTool == AnnotationTool.NONE)
                {
                    this.clearSelection();
                }
                else
                {
                    final Integer itemIdForTool = this.getItemIdForTool(new Pair<AnnotationTool, AnnotationToolVariant>(activeAnnotationTool, activeAnnotationToolVariant));
                    if (itemIdForTool != null)
                    {
                        final ContextualToolbarMenuItem findItemById = this.findItemById(itemIdForTool);
                        if (findItemById != null)
                        {
                            this.selectItem(findItemById);
                        }
                    }
                }
            }
        }
        // Runs even when nothing was selected, so every item's color and thickness still follow
        // the current preferences.
        this.applyToolStyles(this.getMenuItems());
    }

    /**
     * Enables the separate undo and redo items from canUndo and canRedo alone, and enables the
     * combined item when at least one shown action is possible. The undo/redo drawable then
     * receives both values.
     */
    private void updateUndoRedoState() {
        if (this.undoManager == null) {
            return;
        }
        PdfConfiguration configuration = null;
        final AnnotationCreationController captureController = this.controller;
        if (captureController != null) {
            configuration = captureController.getConfiguration();
        }
        final boolean showUndoButton = configuration == null || configuration.OnBackPressedDispatcher$LifecycleOnBackPressedCancellable();
        final boolean showRedoButton = configuration == null || configuration.setContentView();
        final boolean canUndo = this.undoManager.canUndo();
        final boolean canRedo = this.undoManager.canRedo();
        // Example: undo shown, redo hidden, canUndo false and canRedo true gives (true && false)
        // || (false && true), so the combined item is disabled even though a redo exists.
        this.setItemEnabled(R.id.pspdf__annotation_creation_toolbar_item_undo_redo, (showUndoButton && canUndo) || (showRedoButton && canRedo));
        this.setItemEnabled(R.id.pspdf__annotation_creation_toolbar_item_undo, canUndo);
        this.setItemEnabled(R.id.pspdf__annotation_creation_toolbar_item_redo, canRedo);
        this.undoRedoDrawable.b(canUndo);
        this.undoRedoDrawable.a(canRedo);
    }

    /**
     * Shows the picker only when the controller asks for it, and repaints its swatch with the
     * controller's current color first. Otherwise the picker is set INVISIBLE (4) rather than
     * GONE, so it keeps its layout space.
     */
    private void updatePicker() {
        if (this.controller == null) {
            return;
        }
        final boolean displayPicker = this.controller.shouldDisplayPicker();
        final ContextualToolbarMenuItem item = this.findItemById(R.id.pspdf__annotation_creation_toolbar_item_picker);
        if (item != null && displayPicker) {
            item.setIcon(lj.a(this.getContext(), this.iconColor, this.controller.getColor()));
        }
        this.setItemVisibility(R.id.pspdf__annotation_creation_toolbar_item_picker, displayPicker ? 0 : 4);
    }

    /**
     * Mapper entries take precedence: the mapper's map is checked first, and itemToolPairs only
     * when that returns null. Ids with no tool in either map, such as undo, redo and the picker,
     * give null.
     */
    private Pair<AnnotationTool, AnnotationToolVariant> getToolForItem(final int n) {
        Pair<AnnotationTool, AnnotationToolVariant> second = null;
        if (this.itemToolMapper != null) {
            second = this.itemToolMapper.getItemToolMap().get(n);
        }
        if (second == null) {
            second = this.itemToolPairs.get(n);
        }
        return second;
    }

    /**
     * Reverse lookup by linear scan with Pair.equals, which compares both tool and variant.
     * SparseArray keys come in ascending order and a later match overwrites an earlier one, so the
     * highest matching id wins. The built-in pairs are searched only when the mapper gives no id.
     */
    private Integer getItemIdForTool(final Pair<AnnotationTool, AnnotationToolVariant> p) {
        Integer n2 = null;
        if (this.itemToolMapper != null) {
            final SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> itemToolMap = this.itemToolMapper.getItemToolMap();
            for (int i = 0; i < itemToolMap.size(); ++i) {
                final int key = itemToolMap.keyAt(i);
                if (itemToolMap.get(key).equals(p)) {
                    n2 = key;
                }
            }
        }
        Integer n3 = n2;
        if (n2 == null) {
            for (int j = 0; j < this.itemToolPairs.size(); ++j) {
                final int key2 = this.itemToolPairs.keyAt(j);
                if (this.itemToolPairs.get(key2).equals(p)) {
                    n3 = key2;
                }
            }
        }
        return n3;
    }

    /**
     * Recurses into sub item lists before styling the parent. A group takes its tool from the View
     * in its RemoteActionCompatParcelizer field, and a plain item from its own id; in both cases
     * the id must be persistent. Items with a tool get the preference color and thickness for that
     * tool and variant, and every other item has its style reset.
     */
    private void applyToolStyles(final List<ContextualToolbarMenuItem> list) {
        if (this.controller == null) {
            return;
        }
        for (final ContextualToolbarMenuItem contextualToolbarMenuItem : list) {
            // An item counts as a group only when its sub item list is non-null and non-empty; an
            // empty list is treated like a plain item.
            final boolean b = contextualToolbarMenuItem.MediaBrowserCompat$ItemReceiver != null && !contextualToolbarMenuItem.MediaBrowserCompat$ItemReceiver.isEmpty();
            if (b) {
                this.applyToolStyles(contextualToolbarMenuItem.MediaBrowserCompat$ItemReceiver);
            }
            Pair<AnnotationTool, AnnotationToolVariant> toolForItem = null;
            Label_0122: {
                if (b) {
                    final View remoteActionCompatParcelizer = contextualToolbarMenuItem.RemoteActionCompatParcelizer;
                    if (remoteActionCompatParcelizer != null && this.isPersistent(remoteActionCompatParcelizer.getId())) {
                        toolForItem = this.getToolForItem(remoteActionCompatParcelizer.getId());
                        break Label_0122;
                    }
                }
                // A group whose inner view is missing or not persistent falls through to here and
                // gets null, not a lookup on its own id.
                if (!b && this.isPersistent(contextualToolbarMenuItem.getId())) {
                    toolForItem = this.getToolForItem(contextualToolbarMenuItem.getId());
                }
                else {
                    toolForItem = null;
                }
            }
            if (toolForItem != null) {
                final AnnotationPreferences annotationPreferences = this.controller.getAnnotationPreferences();
                contextualToolbarMenuItem.IconCompatParcelizer(annotationPreferences.getColor((AnnotationTool)toolForItem.first, (AnnotationToolVariant)toolForItem.second), annotationPreferences.getThickness((AnnotationTool)toolForItem.first, (AnnotationToolVariant)toolForItem.second));
            }
            else {
                // Reset path: clears both fields of the item's style holder, clears the
                // AudioAttributesImplApi26Parcelizer flag and calls
                // AudioAttributesCompatParcelizer. onAnnotationCreationModeSettingsChange uses the
                // same sequence.
                final ContextualToolbarMenuItem.RemoteActionCompatParcelizer parcelizer = contextualToolbarMenuItem.AudioAttributesImplApi21Parcelizer;
                parcelizer.RemoteActionCompatParcelizer = null;
                parcelizer.write = null;
                contextualToolbarMenuItem.AudioAttributesImplApi26Parcelizer = false;
                contextualToolbarMenuItem.AudioAttributesCompatParcelizer();
            }
        }
    }

    /**
     * Returns true at once when the id maps to a tool. Otherwise a group found in the list is
     * checked through its sub items. A plain item with no tool, or an id missing from the list,
     * gives false.
     */
    private boolean hasVisibleItem(final int n, final List<ContextualToolbarMenuItem> list) {
        if (this.getToolForItem(n) != null) {
            return true;
        }
        final ContextualToolbarMenuItem itemInList = this.findItemInList(n, list);
        boolean result = false;
        boolean b;
        if (itemInList != null && itemInList.MediaBrowserCompat$ItemReceiver != null && !itemInList.MediaBrowserCompat$ItemReceiver.isEmpty()) {
            b = true;
        }
        else {
            b = false;
        }
        if (b) {
            // Only the result for the last sub item is kept.
            final Iterator<ContextualToolbarMenuItem> iterator = itemInList.MediaBrowserCompat$ItemReceiver.iterator();
            while (iterator.hasNext()) {
                result = this.hasVisibleItem(iterator.next().getId(), itemInList.MediaBrowserCompat$ItemReceiver);
            }
        }
        return result;
    }

    /**
     * Runs from every constructor after the id collections exist. It reads the icon and highlight
     * colors (falling back to the defaults) and the undo and redo icon resources, then colors the
     * exit item and sets up dragging, placement, grouping and the close behaviour.
     */
    private void initialize(final Context context) {
        this.setId(R.id.pspdf__annotation_creation_toolbar);
        final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(null, AnnotationCreationToolbar.THEME_ATTRS, AnnotationCreationToolbar.DEFAULT_STYLE_ATTR, 0);
        this.iconColor = obtainStyledAttributes.getColor(ToolbarStyleables.Styleable.annotationCreationToolbarIconColor, this.getDefaultIconColor());
        this.highlightColor = obtainStyledAttributes.getColor(ToolbarStyleables.Styleable.annotationCreationToolbarHighlightColor, this.getDefaultHighlightColor());
        this.undoIconRes = obtainStyledAttributes.getResourceId(ToolbarStyleables.Styleable.annotationCreationToolbarUndoIcon, R.drawable.pspdf__ic_undo);
        this.redoIconRes = obtainStyledAttributes.getResourceId(ToolbarStyleables.Styleable.annotationCreationToolbarRedoIcon, R.drawable.pspdf__ic_redo);
        obtainStyledAttributes.recycle();
        this.exitItem.setIconColor(this.iconColor);
        this.applyIconColor(this.iconColor);
        this.setDraggable(true);
        // The default dock is LEFT when vf.e returns true for this context and TOP otherwise.
        // AnnotationToolbarSettings then resolves the final position from it, and every Position
        // value is allowed.
        final ToolbarCoordinatorLayout.LayoutParams.Position position = vf.e(this.getContext()) ? ToolbarCoordinatorLayout.LayoutParams.Position.LEFT : ToolbarCoordinatorLayout.LayoutParams.Position.TOP;
        this.setLayoutParams(new ToolbarCoordinatorLayout.LayoutParams(AnnotationToolbarSettings.get(this.getContext()).resolvePosition(this, position), EnumSet.allOf(ToolbarCoordinatorLayout.LayoutParams.Position.class)));
        this.setMenuItemGroupingRule(new ToolbarGroupingRule(this.getContext()));
        this.setUseBackButtonForCloseWhenHorizontal(false);
    }

    /**
     * Reads the fragment's configuration, not controller.getConfiguration as createMenuItems does.
     * The undo manager is taken and listened to only when that configuration's undo flag is set,
     * so undoManager stays null otherwise and the undo/redo updates return early.
     */
    private void bindUndoManager(final AnnotationCreationController annotationCreationController) {
        final PdfFragment fragment = annotationCreationController.getFragment();
        final PdfConfiguration configuration = fragment.getConfiguration();
        if (configuration.OnBackPressedDispatcher$LifecycleOnBackPressedCancellable()) {
            (this.undoManager = fragment.getUndoManager()).addOnUndoHistoryChangeListener(this);
        }
    }

    // A ready mapper makes every item persistent.
    private boolean isPersistent(final int n) {
        boolean b = false;
        if (this.itemToolMapper != null) {
            b = this.itemToolMapper.isReady();
        }
        // Without a ready mapper, only the ids flagged in createMenuItems count.
        if (!b) {
            b = this.persistentItemIds.contains(n);
        }
        return b;
    }

    /**
     * Registered in bindUndoManager; each undo history change refreshes the enabled states and the
     * undo/redo drawable.
     */
    @Override
    public final void onUndoHistoryChanged() {
        this.updateUndoRedoState();
    }

    /**
     * Does nothing when no controller is bound. Otherwise it removes both manager listeners and
     * the undo listener and clears the references, so the null checks in later callbacks stop
     * their work. Menu items and the id maps are left as they are.
     */
    public final void unbind() {
        if (this.controller != null) {
            this.controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
            this.controller.getAnnotationManager().removeOnAnnotationCreationModeChangeListener(this);
            this.controller = null;
            if (this.undoManager != null) {
                this.undoManager.removeOnUndoHistoryChangeListener(this);
                this.undoManager = null;
            }
        }
    }

    /**
     * Refreshes the picker, then restyles only the item mapped to the active tool and the group
     * whose inner view carries that id. The argument is ignored in favour of the bound controller.
     * Persistent ids take the controller's live color and thickness; all others get the style
     * reset.
     */
    @Override
    public void onAnnotationCreationModeSettingsChange(final AnnotationCreationController annotationCreationController) {
        this.updatePicker();
        if (this.controller == null) {
            return;
        }
        final AnnotationTool annotationTool = this.controller.getActiveAnnotationTool();
        final AnnotationToolVariant activeAnnotationToolVariant = this.controller.getActiveAnnotationToolVariant();
        if (annotationTool == null || activeAnnotationToolVariant == null) {
            return;
        }
        final Integer itemIdForTool = this.getItemIdForTool(new Pair<AnnotationTool, AnnotationToolVariant>(annotationTool, activeAnnotationToolVariant));
        if (itemIdForTool == null) {
            return;
        }
        final List<ContextualToolbarMenuItem> menuItems = this.getMenuItems();
        final Iterator<ContextualToolbarMenuItem> iterator = menuItems.iterator();
        Integer id = null;
        // Only top-level items are scanned; if several groups hold that id, the last one found is
        // used.
        while (iterator.hasNext()) {
            final ContextualToolbarMenuItem contextualToolbarMenuItem = iterator.next();
            if (contextualToolbarMenuItem.RemoteActionCompatParcelizer == null || contextualToolbarMenuItem.RemoteActionCompatParcelizer.getId() != itemIdForTool) {
                continue;
            }
            id = contextualToolbarMenuItem.getId();
        }
        // Either lookup may come back empty, so both results are null-checked before they are
        // styled.
        final ContextualToolbarMenuItem item = this.findItemById(itemIdForTool);
        ContextualToolbarMenuItem item2 = null;
        if (id != null) {
            item2 = this.findItemById(id);
        }
        if (this.isPersistent(itemIdForTool)) {
            final int color = this.controller.getColor();
            final float thickness = this.controller.getThickness();
            if (item != null) {
                item.IconCompatParcelizer(color, thickness);
            }
            if (item2 == null) {
                return;
            }
            item2.IconCompatParcelizer(color, thickness);
            return;
        }
        if (item != null) {
            final ContextualToolbarMenuItem.RemoteActionCompatParcelizer parcelizer = item.AudioAttributesImplApi21Parcelizer;
            parcelizer.RemoteActionCompatParcelizer = null;
            parcelizer.write = null;
            item.AudioAttributesImplApi26Parcelizer = false;
            item.AudioAttributesCompatParcelizer();
        }
        if (item2 == null) {
            return;
        }
        final ContextualToolbarMenuItem.RemoteActionCompatParcelizer parcelizer2 = item2.AudioAttributesImplApi21Parcelizer;
        parcelizer2.RemoteActionCompatParcelizer = null;
        parcelizer2.write = null;
        item2.AudioAttributesImplApi26Parcelizer = false;
        item2.AudioAttributesCompatParcelizer();
    }

    /**
     * Entering and leaving creation mode need no work here; onChangeAnnotationCreationMode handles
     * the selection sync.
     */
    @Override
    public void onEnterAnnotationCreationMode(final AnnotationCreationController annotationCreationController) {
    }

    @Override
    public void onExitAnnotationCreationMode(final AnnotationCreationController annotationCreationController) {
    }

    /**
     * Each mode change reruns the full sync: undo/redo, picker, selection and styles.
     */
    @Override
    public void onChangeAnnotationCreationMode(final AnnotationCreationController annotationCreationController) {
        this.updateSelectedItem();
    }

    /**
     * Resolves a group click to its inner item, ignores disabled items, then dispatches by id. The
     * picker toggles the inspector, exit leaves the mode, undo and undo_redo undo, redo redoes,
     * and a tool item changes the creation mode. The toggleable flag comes from the clicked item
     * itself, not from the resolved inner one.
     */
    @Override
    protected final void onMenuItemClick(final ContextualToolbarMenuItem contextualToolbarMenuItem) {
        c.a(this.controller != null, "Controller must be bind to the AnnotationCreationToolbar before menu clicks can be handled.");
        final boolean toggleable = contextualToolbarMenuItem.read;
        ContextualToolbarMenuItem contextualToolbarMenuItem2;
        if (contextualToolbarMenuItem.RemoteActionCompatParcelizer != null) {
            contextualToolbarMenuItem2 = contextualToolbarMenuItem.RemoteActionCompatParcelizer;
        }
        else {
            contextualToolbarMenuItem2 = contextualToolbarMenuItem;
        }
        // The enabled check uses the resolved item, so a click on a group whose inner item is
        // disabled does nothing.
        if (!((View)contextualToolbarMenuItem2).isEnabled()) {
            return;
        }
        if (contextualToolbarMenuItem2.getId() == R.id.pspdf__annotation_creation_toolbar_item_picker) {
            this.controller.toggleAnnotationInspector();
            return;
        }
        if (contextualToolbarMenuItem2 == this.exitItem) {
            this.controller.exitActiveMode();
            return;
        }
        // Undo and redo act only when a manager is bound and reports the action as possible;
        // otherwise the click is dropped.
        if (contextualToolbarMenuItem2.getId() == R.id.pspdf__annotation_creation_toolbar_item_undo || contextualToolbarMenuItem2.getId() == R.id.pspdf__annotation_creation_toolbar_item_undo_redo) {
            if (this.undoManager != null && this.undoManager.canUndo()) {
                this.undoManager.undo();
            }
        }
        else {
            if (contextualToolbarMenuItem2.getId() == R.id.pspdf__annotation_creation_toolbar_item_redo) {
                if (this.undoManager != null && this.undoManager.canRedo()) {
                    this.undoManager.redo();
                }
                return;
            }
            // Ids with no mapped tool, such as an unmapped custom item, fall through with no
            // action.
            final Pair<AnnotationTool, AnnotationToolVariant> toolForItem = this.getToolForItem(contextualToolbarMenuItem2.getId());
            if (toolForItem != null) {
                AnnotationTool annotationTool = toolForItem.first;
                AnnotationToolVariant annotationToolVariant = toolForItem.second;
                // Skips the call only when both the active tool and the clicked tool are NONE, so
                // no NONE-to-NONE change is sent.
                if (this.controller.getActiveAnnotationTool() != AnnotationTool.NONE || annotationTool != AnnotationTool.NONE) {
                    int int1;
                    // The variant comparison uses equals, so a tool clicked again counts as active
                    // only when both the tool and its variant match.
                    if (annotationTool == this.controller.getActiveAnnotationTool() && annotationToolVariant.equals(this.controller.getActiveAnnotationToolVariant())) {
                        int1 = 1;
                    }
                    else {
                        int1 = 0;
                    }
                    // Clicking the active toggleable tool again turns it off.
                    if (int1 != 0 && toggleable) {
                        annotationTool = AnnotationTool.NONE;
                    }
                    // Every NONE request, whether clicked directly or produced by the toggle
                    // above, is sent with AnnotationToolVariant.write() instead of the item's own
                    // variant.
                    if (annotationTool == AnnotationTool.NONE) {
                        annotationToolVariant = AnnotationToolVariant.write();
                    }
                    this.controller.changeAnnotationCreationMode(annotationTool, annotationToolVariant);
                }
            }
        }
    }

    @Override
    public final boolean isBound() {
        return this.controller != null;
    }

    /**
     * Takes effect on the next lookup; existing item styles stay until the next update. Passing
     * null falls back to itemToolPairs and persistentItemIds.
     */
    public void setItemToAnnotationToolMapper(final ItemToolMapper itemToolMapper) {
        this.itemToolMapper = itemToolMapper;
    }

    /**
     * For each group that has a mapped tool or a sub item with one, picks the default sub item by
     * the settings' tool order, then schedules a style pass. A group whose sub items are all
     * absent from the order falls back to its first sub item, but only when its inner item is
     * still null.
     */
    @Override
    public final List<ContextualToolbarMenuItem> prepareMenuItems(final List<ContextualToolbarMenuItem> list) {
        final List<Pair<AnnotationTool, AnnotationToolVariant>> toolOrder = AnnotationToolbarSettings.get(this.getContext()).getToolOrder();
        for (final ContextualToolbarMenuItem contextualToolbarMenuItem : list) {
            if (!this.hasVisibleItem(contextualToolbarMenuItem.getId(), list)) {
                continue;
            }
            final List<ContextualToolbarMenuItem> mediaBrowserCompat$ItemReceiver = contextualToolbarMenuItem.MediaBrowserCompat$ItemReceiver;
            if (mediaBrowserCompat$ItemReceiver == null || mediaBrowserCompat$ItemReceiver.isEmpty()) {
                continue;
            }
            // Default to the sub item whose tool comes first in the tool order.
            int n = Integer.MAX_VALUE;
            ContextualToolbarMenuItem contextualToolbarMenuItem3 = null;
            for (final ContextualToolbarMenuItem contextualToolbarMenuItem4 : mediaBrowserCompat$ItemReceiver) {
                // A sub item with no tool looks up null, which gives -1 unless the order contains
                // null, so it is skipped. For example, order [T0, T1, T2] with sub items for T2
                // and T1 picks T1, at index 1.
                final int index = toolOrder.indexOf(this.getToolForItem(contextualToolbarMenuItem4.getId()));
                if (index == -1) {
                    continue;
                }
                if (index < n) {
                    contextualToolbarMenuItem3 = contextualToolbarMenuItem4;
                    n = index;
                }
            }
            if (contextualToolbarMenuItem3 != null) {
                contextualToolbarMenuItem.setDefaultSelectedMenuItem(contextualToolbarMenuItem3);
            }
            else {
                if (contextualToolbarMenuItem.RemoteActionCompatParcelizer != null) {
                    continue;
                }
                contextualToolbarMenuItem.setDefaultSelectedMenuItem(mediaBrowserCompat$ItemReceiver.get(0));
            }
        }
        // Deferred to the next animation frame. It reads getMenuItems when it runs, not the list
        // passed in here.
        this.postOnAnimation(() -> this.applyToolStyles(this.getMenuItems()));
        return list;
    }

    /**
     * Order matters here. unbind first drops the previous controller's listeners. The undo manager
     * must be bound before createMenuItems calls updateUndoRedoState, and the items must exist
     * before updateSelectedItem looks them up.
     */
    public final void bind(final AnnotationCreationController controller) {
        this.unbind();
        this.controller = controller;
        this.controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
        this.controller.getAnnotationManager().addOnAnnotationCreationModeChangeListener(this);
        this.bindUndoManager(this.controller);
        this.setMenuItems(this.createMenuItems());
        this.updateSelectedItem();
    }

    /**
     * Resource ids for the undo and redo icons, read from the theme in initialize with built-in
     * defaults.
     */
    private int undoIconRes;
    private int redoIconRes;
    private int iconColor;
    private int highlightColor;
    /**
     * Null while unbound; most update methods return early in that case.
     */
    private AnnotationCreationController controller;
    /**
     * Assigned only in createMenuItems when undo is shown, and updated in updateUndoRedoState.
     */
    private tj undoRedoDrawable;
    /**
     * Set only by bindUndoManager and cleared by unbind.
     */
    private UndoManager undoManager;
    /**
     * Built-in item id to (tool, variant), filled in createMenuItems; searched after the mapper in
     * both directions.
     */
    private SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> itemToolPairs;
    /**
     * Ids that keep tool color and thickness styling when no ready mapper is set.
     */
    private Set<Integer> persistentItemIds;
    /**
     * Optional external mapping; its map is fetched again on every lookup rather than cached.
     */
    private ItemToolMapper itemToolMapper;

    /**
     * Each constructor creates the id collections before calling initialize, so they exist before
     * any binding.
     */
    public AnnotationCreationToolbar(final Context context) {
        super(context);
        this.itemToolPairs = (SparseArray<Pair<AnnotationTool, AnnotationToolVariant>>)new SparseArray();
        this.persistentItemIds = new HashSet<Integer>();
        this.initialize(context);
    }

    public AnnotationCreationToolbar(final Context context, final AttributeSet set) {
        super(context, set);
        this.itemToolPairs = (SparseArray<Pair<AnnotationTool, AnnotationToolVariant>>)new SparseArray();
        this.persistentItemIds = new HashSet<Integer>();
        this.initialize(context);
    }

    public AnnotationCreationToolbar(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.itemToolPairs = (SparseArray<Pair<AnnotationTool, AnnotationToolVariant>>)new SparseArray();
        this.persistentItemIds = new HashSet<Integer>();
        this.initialize(context);
    }

    /**
     * External id-to-tool mapping searched ahead of itemToolPairs. isReady decides whether every
     * item keeps tool styling, and getItemToolMap supplies the pairs for both lookup directions.
     */
    public interface ItemToolMapper
    {
        boolean isReady();
        
        SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> getItemToolMap();
    }
}
