/*
 * Runs the contextual toolbar shown while an annotation is selected for editing. bind stores the
 * controller, registers this object for annotation and editing-mode events, hooks into the undo
 * history, and builds the menu from the selected annotation's type, the share features, the
 * document's permissions and the configuration. Later events refresh either the whole item list
 * (onChangeAnnotationEditingMode) or only the enabled and visible states of existing items
 * (annotation updates, undo history changes). Clicks arrive in read(item), which dispatches on the
 * item id to the controller, the undo manager, a share controller or the paste manager. release
 * undoes what bind registered and must follow it.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.sharing.ShareFeatures;
import com.pspdfkit.document.DocumentPermissions;
import com.pspdfkit.framework.ac;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.gg;
import com.pspdfkit.framework.lj;
import com.pspdfkit.framework.tj;
import com.pspdfkit.framework.u4;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.v0;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each listener callback overridden below belongs to one of these implemented interfaces; several
 * of them are intentionally empty.
 */
public class AnnotationEditingToolbar extends inArray<
        releaseBuffered>
        implements resetTouch.RemoteActionCompatParcelizer, _appendEscaped.AudioAttributesCompatParcelizer,
        instance {

    /**
     * Default style passed to obtainStyledAttributes in loadStyleAttributes; with no AttributeSet,
     * values come only from the theme and this style.
     */
    private static final int DEFAULT_STYLE_ATTR = 2130969433;
    /**
     * Attribute array read in loadStyleAttributes; the indices 5 and 6 and the
     * SearchResultReceiver constants used there are positions in this array.
     */
    private static final int[] STYLEABLE_ATTRS = infoForCurrentScrollPosition.SearchResultReceiver.Keep;

    /**
     * Null until bind or onChangeAnnotationEditingMode runs, and reset to null by release; every
     * method checks it before use.
     */
    private releaseBuffered controller;
    private int primaryColor;
    private int accentColor;
    private int editIconRes;

    private int deleteIconRes;

    private int shareIconRes;

    private int noteIconRes;

    private int copyIconRes;
    private int cutIconRes;

    private int undoIconRes;
    private int redoIconRes;
    private int playIconRes;
    private int recordIconRes;
    /**
     * Set only by updateUndoManager when the configuration's
     * OnBackPressedDispatcher$LifecycleOnBackPressedCancellable() is true; while null, undo and
     * redo states and clicks are skipped.
     */
    private getEscapeSequence undoManager;
    /**
     * Holds the most recently started share so release can call a() on it.
     */
    private ac shareController;
    /**
     * Icon of the grouped undo/redo item; exists only after buildMenuItems has created that group,
     * and updateUndoRedoStates feeds canUndo and canRedo into it.
     */
    private tj dualDrawable;
    /**
     * Each constructor runs init after super, so the colors and icon ids are loaded before any
     * menu item can be built.
     */
    public AnnotationEditingToolbar(Context context) {
        super(context);
        init(context);
    }

    public AnnotationEditingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnnotationEditingToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onChangeAnnotationEditingMode(releaseBuffered annotationEditingController) {

        // Unlike bind, this replaces the controller without registering listeners or the undo
        // history listener; it only rebuilds the item list.
        this.controller = annotationEditingController;
        buildMenuItems();
    }

    /**
     * A NOTE annotation always opens the annotation editor, whatever the flag. For other types,
     * true opens the editor and false toggles the inspector. The edit and picker items pass false
     * and the annotation note item passes true.
     */
    private void editOrInspectSelectedAnnotation(boolean inspector) {
        if (controller == null) {
            return;
        }

        final recomputeScrollPosition annotation = controller.getCurrentlySelectedAnnotation();
        if (annotation == null) {
            return;
        }

        if (annotation.AudioAttributesImplBaseParcelizer() == AnnotationType.NOTE) {
            // The cast depends on the NOTE type check just above.
            endFakeDrag noteAnnotation = (endFakeDrag) annotation;
            controller.showAnnotationEditor(noteAnnotation);
        } else if (inspector) {
            controller.showAnnotationEditor(annotation);
        } else {
            controller.toggleAnnotationInspector();
        }
    }

    /**
     * Called from bind before buildMenuItems, so that the undo manager exists when buildMenuItems
     * calls updateUndoRedoStates; otherwise that call would return early.
     */
    private void updateUndoManager() {

        if (controller == null) {
            return;
        }
        PdfFragment pdfFragment = controller.getFragment();
        if (pdfFragment.getConfiguration().OnBackPressedDispatcher$LifecycleOnBackPressedCancellable()) {
            undoManager = pdfFragment.getUndoManager();
            undoManager.addOnUndoHistoryChangeListener(this);
        }


    }

    /**
     * True only when a controller is bound and the configuration's
     * MediaBrowserCompat$ItemReceiver() collection contains the feature.
     */
    private boolean isShareFeatureEnabled(ShareFeatures feature) {
        return controller != null &&
                controller.getFragment().getConfiguration().MediaBrowserCompat$ItemReceiver().contains(feature);
    }

    /**
     * Requires both the embedded file sharing feature and a selected annotation of type FILE; with
     * no selection it returns false.
     */
    private boolean isEmbeddedFileSharingAvailable() {

        return isShareFeatureEnabled(ShareFeatures.EMBEDDED_FILE_SHARING)
                && controller != null
                && controller.getCurrentlySelectedAnnotation() != null
                && controller.getCurrentlySelectedAnnotation().AudioAttributesImplBaseParcelizer() == AnnotationType.FILE;
    }

    private boolean isSoundSharingAvailable() {
        return isShareFeatureEnabled(ShareFeatures.SOUND_SHARING)
                && controller != null
                && controller.getCurrentlySelectedAnnotation() != null
                && controller.getCurrentlySelectedAnnotation().AudioAttributesImplBaseParcelizer() == AnnotationType.SOUND;
    }

    /**
     * The cast to infoForAnyChild runs only after the STAMP check passes, because &&
     * short-circuits; MediaBrowserCompat$SearchResultReceiver() must then also be true.
     */
    private boolean isImageSharingAvailable() {
        return isShareFeatureEnabled(ShareFeatures.IMAGE_SHARING)
                && controller != null
                && controller.getCurrentlySelectedAnnotation() != null
                && controller.getCurrentlySelectedAnnotation().AudioAttributesImplBaseParcelizer() == AnnotationType.STAMP
                && ((infoForAnyChild) controller.getCurrentlySelectedAnnotation()).MediaBrowserCompat$SearchResultReceiver();
    }

    /**
     * Picks the feature by type: FREETEXT needs FREE_TEXT_ANNOTATION_SHARING, NOTE needs
     * NOTE_ANNOTATION_SHARING, and any other type, or no selection, gives false.
     */
    private boolean isTextAnnotationSharingAvailable() {
        if (controller != null) {
            recomputeScrollPosition selectedAnnotation = controller.getCurrentlySelectedAnnotation();
            if (selectedAnnotation != null) {
                if (selectedAnnotation.AudioAttributesImplBaseParcelizer() == AnnotationType.FREETEXT) {
                    return isShareFeatureEnabled(ShareFeatures.FREE_TEXT_ANNOTATION_SHARING);
                } else if (selectedAnnotation.AudioAttributesImplBaseParcelizer() == AnnotationType.NOTE) {
                    return isShareFeatureEnabled(ShareFeatures.NOTE_ANNOTATION_SHARING);
                }
            }
        }
        return false;
    }

    /**
     * Adjusts items already placed by setMenuItems. buildMenuItems adds items only for some types,
     * so each lookup by id is null-checked; for example, no picker exists for NOTE or SOUND
     * annotations.
     */
    private void updateItemStates() {
        if (controller == null || controller.getCurrentlySelectedAnnotation() ==  null) {
            return;
        }

        ContextualToolbarMenuItem item = IconCompatParcelizer(
                R.id.pspdf__annotation_editing_toolbar_item_picker);
        if (item != null) {
            if (controller.shouldDisplayPicker()) {
                // The picker stays visible but is disabled when the annotation carries the
                // LOCKEDCONTENTS flag; its icon is rebuilt by lj.a from primaryColor and the value
                // gg.a returns for the annotation.
                boolean isContentsLocked = controller.getCurrentlySelectedAnnotation().RemoteActionCompatParcelizer(AnnotationFlags.LOCKEDCONTENTS);
                int annotationColor = gg.a(controller.getCurrentlySelectedAnnotation());
                item.setIcon(lj.a(getContext(), primaryColor, annotationColor));
                item.setEnabled(!isContentsLocked);
                item.setVisibility(VISIBLE);
            } else {
                item.setVisibility(GONE);
            }
        }

        View deleteItem = IconCompatParcelizer(R.id.pspdf__annotation_editing_toolbar_item_delete);
        if (deleteItem != null) {
            // Delete is disabled whenever MediaBrowserCompat$ItemReceiver() is true for the
            // selected annotation.
            deleteItem.setEnabled(!controller.getCurrentlySelectedAnnotation().MediaBrowserCompat$ItemReceiver());
        }

        View shareItem = IconCompatParcelizer(R.id.pspdf__annotation_editing_toolbar_item_share);
        if (shareItem != null) {
            // buildMenuItems adds the share item without checking the EXTRACT permission;
            // isShareEnabled does check it, so on a document without that permission the item
            // appears but is disabled.
            shareItem.setEnabled(isShareEnabled());
        }

        // Play and record exist only for SOUND annotations; the controller then decides per update
        // whether each one is shown.
        View play = IconCompatParcelizer(R.id.pspdf__annotation_editing_toolbar_item_play);
        if(play != null){
            if(controller.shouldDisplayPlayAudioButton()){
                play.setVisibility(VISIBLE);
            }else {
                play.setVisibility(GONE);
            }
        }

        View record = IconCompatParcelizer(R.id.pspdf__annotation_editing_toolbar_item_record);
        if(record != null){
            if(controller.shouldDisplayRecordAudioButton()){
                record.setVisibility(VISIBLE);
            }else {
                record.setVisibility(GONE);
            }
        }
    }

    /**
     * False when no controller is bound or no document is loaded.
     */
    private boolean hasExtractPermission() {
        return (controller != null)
                && controller.getFragment().getDocument() != null
                && controller.getFragment().getDocument().getPermissions().contains(
                        DocumentPermissions.EXTRACT);
    }

    /**
     * Text is tried first: the text sharing feature, the EXTRACT permission and a non-empty read()
     * are all needed. Example: a FREETEXT annotation whose read() is empty fails the text test,
     * and then the file, image and sound tests also fail on their type checks, so sharing stays
     * disabled.
     */
    private boolean isShareEnabled() {

        boolean hasText = isTextAnnotationSharingAvailable() && hasExtractPermission()
                && controller != null
                && controller.getCurrentlySelectedAnnotation() != null
                && !TextUtils.isEmpty(controller.getCurrentlySelectedAnnotation().read());

        if (!hasText) {

            // A FILE annotation counts only when MediaBrowserCompat$MediaItem() on it is non-null.
            boolean hasFile = isEmbeddedFileSharingAvailable() &&
                    hasExtractPermission() &&
                    controller != null
                    && controller.getCurrentlySelectedAnnotation() != null
                    && controller.getCurrentlySelectedAnnotation().AudioAttributesImplBaseParcelizer() == AnnotationType.FILE
                    && ((addNewItem) controller.getCurrentlySelectedAnnotation()).MediaBrowserCompat$MediaItem() != null;

            boolean hasImage = isImageSharingAvailable() && hasExtractPermission();

            // A SOUND annotation counts only when its AudioAttributesImplApi21Parcelizer field is
            // non-null, h() on that field returns true, and u4.f.b also accepts the annotation.
            boolean hasSound = isSoundSharingAvailable() &&
                    hasExtractPermission() &&
                    controller != null &&
                    controller.getCurrentlySelectedAnnotation() != null &&
                    controller.getCurrentlySelectedAnnotation().AudioAttributesImplBaseParcelizer() == AnnotationType.SOUND &&
                    ((executeKeyEvent) controller.getCurrentlySelectedAnnotation()).AudioAttributesImplApi21Parcelizer != null &&
                    ((executeKeyEvent) controller.getCurrentlySelectedAnnotation()).AudioAttributesImplApi21Parcelizer.h() &&
                    u4.f.b((executeKeyEvent) controller.getCurrentlySelectedAnnotation());

            return hasFile || hasImage || hasSound;
        }

        return true;
    }

    /**
     * With no controller or configuration, both undo and redo count as enabled.
     */
    private void updateUndoRedoStates() {
        if (undoManager == null) {
            return;
        }

        PdfConfiguration configuration = controller != null ? controller.getConfiguration() : null;
        // Undo and redo are each gated by their own configuration switch, and these switches gate
        // only the group item.
        boolean isUndoEnabled = configuration == null || configuration.OnBackPressedDispatcher$LifecycleOnBackPressedCancellable();
        boolean isRedoEnabled = configuration == null || configuration.setContentView();
        boolean canUndo = undoManager.canUndo();
        boolean canRedo = undoManager.canRedo();

        // The group is enabled when either side is both allowed and possible. Example: redo
        // allowed with canRedo true, and canUndo false, enables the group; the same state with
        // redo switched off disables it.
        write(R.id.pspdf__annotation_editing_toolbar_item_undo_redo,
                (isUndoEnabled && canUndo) || (isRedoEnabled && canRedo));
        // The single undo and redo items follow only canUndo and canRedo, without the
        // configuration switches.
        write(R.id.pspdf__annotation_editing_toolbar_item_undo, canUndo);
        write(R.id.pspdf__annotation_editing_toolbar_item_redo, canRedo);

        // The drawable receives canUndo through b and canRedo through a.
        if (dualDrawable != null) {
            dualDrawable.b(canUndo);
            dualDrawable.a(canRedo);
        }


    }

    @Override
    public void onAnnotationUpdated(recomputeScrollPosition annotation) {
        // Refreshes only the states of existing items; the item list itself is rebuilt only by
        // bind and onChangeAnnotationEditingMode.
        updateItemStates();
    }

    /**
     * Creation, removal, z-order and enter/exit callbacks do nothing here; menu rebuilding happens
     * through onChangeAnnotationEditingMode instead.
     */
    @Override
    public void onAnnotationCreated(recomputeScrollPosition annotation) {

    }

    @Override
    public void onAnnotationRemoved(recomputeScrollPosition annotation) {

    }

    @Override
    public void onAnnotationZOrderChanged(int oldIndex, List<recomputeScrollPosition> oldAnnotations,
            List<recomputeScrollPosition> newAnnotations) {

    }

    @Override
    public void onEnterAnnotationEditingMode(
            releaseBuffered annotationEditingController) {

    }

    @Override
    public void onExitAnnotationEditingMode(releaseBuffered annotationEditingController) {

    }

    @Override
    public final void AudioAttributesCompatParcelizer() {
        // Refreshes only undo and redo enablement; other items are untouched.
        updateUndoRedoStates();
    }

    /**
     * Builds the full item list for the current selection; with no selection an empty list is set,
     * which clears the toolbar. The capacity of 4 is only a starting size, and the list grows past
     * it.
     */
    private void buildMenuItems() {
        if (controller == null) {
            return;
        }

        Context context = getContext();
        recomputeScrollPosition annotation = controller.getCurrentlySelectedAnnotation();
        PdfFragment fragment = controller.getFragment();
        List<ContextualToolbarMenuItem> menuItems = new ArrayList<>(4);

        if (annotation != null) {
            PdfConfiguration configuration = controller.getConfiguration();
            // The undo block is skipped for FILE annotations and when undo is switched off in the
            // configuration. Redo is added only when its own switch is on.
            if (isUndoOrRedoAvailable() && (configuration == null || configuration.OnBackPressedDispatcher$LifecycleOnBackPressedCancellable())) {
                menuItems.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_undo, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, undoIconRes), uf.d(context, 2132017744), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false));
                if (configuration == null || configuration.setContentView()) {
                    menuItems.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_redo, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, redoIconRes), uf.d(context, 2132017671), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false));
                }

                boolean isUndoEnabled = configuration == null || configuration.OnBackPressedDispatcher$LifecycleOnBackPressedCancellable();
                boolean isRedoEnabled = configuration == null || configuration.setContentView();
                // The group's child reuses the undo item id, so a click on it takes the undo
                // branch in read(item). The group neither opens a submenu nor closes on click.
                dualDrawable = new tj(context, isUndoEnabled, isRedoEnabled, undoIconRes, redoIconRes);
                ContextualToolbarMenuItem undoRedoItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_undo, dualDrawable, uf.d(context, 2132017744), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false);
                ContextualToolbarMenuItem undoRedoGroup = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(R.id.pspdf__annotation_editing_toolbar_item_undo_redo, ContextualToolbarMenuItem.Position.END, false, new ArrayList(), undoRedoItem);
                undoRedoGroup.setOpenSubmenuOnClick(false);
                undoRedoGroup.setCloseSubmenuOnItemClick(false);
                menuItems.add(undoRedoGroup);


                // Runs before setMenuItems; the call at the end of the method repeats it once the
                // items are in place.
                updateUndoRedoStates();
            }

            boolean isPropertySupported = fragment
                    .getAnnotationConfiguration()
                    .isAnnotationPropertySupported(annotation.AudioAttributesImplBaseParcelizer(), AnnotationProperty.ANNOTATION_NOTE);
            // The annotation note item needs ANNOTATION_NOTE support for this type, plus either
            // gg.l accepting the annotation or a FREETEXT annotation for which b.j().c accepts the
            // configuration.
            if ((gg.l(annotation) && isPropertySupported) || (annotation
                    .AudioAttributesImplBaseParcelizer() == AnnotationType.FREETEXT && isPropertySupported && b.j().c(
                            fragment.getConfiguration()))) {
                ContextualToolbarMenuItem item = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_annotation_note, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, noteIconRes), uf.d(context, 2132017562), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false);
                item.setDisplayOutsideOfSubmenuIfPossible(true);
                menuItems.add(item);
            }

            // NOTE and SOUND annotations get no picker. Tinting is off for this item, and
            // updateItemStates later replaces its icon.
            if (annotation.AudioAttributesImplBaseParcelizer() != AnnotationType.NOTE && annotation.AudioAttributesImplBaseParcelizer() != AnnotationType.SOUND) {
                ContextualToolbarMenuItem item = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_picker, lj.a(context, primaryColor, accentColor), uf.d(context, 2132017553), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false);
                item.setTintingEnabled(false);
                menuItems.add(item);
            }

            // A NOTE annotation gets an edit item, which routes to
            // editOrInspectSelectedAnnotation(false) and therefore opens the editor.
            if (annotation.AudioAttributesImplBaseParcelizer() == AnnotationType.NOTE) {
                menuItems.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_edit, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, editIconRes), uf.d(context, 2132017551), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false));
            }

            // SOUND annotations get play and record; updateItemStates later decides whether each
            // is visible.
            if (annotation.AudioAttributesImplBaseParcelizer() == AnnotationType.SOUND) {
                ContextualToolbarMenuItem playItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_play, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, playIconRes), uf.d(context, 2132017456), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false);
                playItem.setDisplayOutsideOfSubmenuIfPossible(true);
                menuItems.add(playItem);
                ContextualToolbarMenuItem recordItem = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_record, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, recordIconRes), uf.d(context, 2132017457), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false);
                recordItem.setDisplayOutsideOfSubmenuIfPossible(true);
                menuItems.add(recordItem);
            }

            // Added when any sharing path is available by feature and type; the permission and
            // content checks happen only later, in isShareEnabled.
            if (isTextAnnotationSharingAvailable() || isEmbeddedFileSharingAvailable() || isImageSharingAvailable() || isSoundSharingAvailable()) {
                ContextualToolbarMenuItem item = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_share, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, shareIconRes), uf.d(context, 2132017709), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false);
                item.setDisplayOutsideOfSubmenuIfPossible(true);
                menuItems.add(item);
            }

            // FILE annotations get no delete item, just as they get no undo group.
            if ((controller != null && controller.getCurrentlySelectedAnnotation() != null && controller.getCurrentlySelectedAnnotation().AudioAttributesImplBaseParcelizer() != AnnotationType.FILE)) {
                menuItems.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_delete, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, deleteIconRes), uf.d(context, 2132017495), primaryColor, accentColor, ContextualToolbarMenuItem.Position.END, false));
            }

            // Copy needs the configuration's getViewModelStore() to be true and b.d().a to accept
            // the annotation. Cut also requires MediaBrowserCompat$ItemReceiver() to be false and
            // LOCKEDCONTENTS to be unset. Both copy and cut sit at the START position, while all
            // other items sit at the END.
            if (((controller != null) && controller.getFragment().getConfiguration().getViewModelStore()) && controller.getCurrentlySelectedAnnotation() != null && b.d().a(controller.getCurrentlySelectedAnnotation())) {
                menuItems.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_copy, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, copyIconRes), uf.d(context, 2132017485), primaryColor, accentColor, ContextualToolbarMenuItem.Position.START, false));
                if (controller != null && controller.getCurrentlySelectedAnnotation() != null && !controller.getCurrentlySelectedAnnotation().MediaBrowserCompat$ItemReceiver() && !controller.getCurrentlySelectedAnnotation().RemoteActionCompatParcelizer(AnnotationFlags.LOCKEDCONTENTS)) {
                    menuItems.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(context, R.id.pspdf__annotation_editing_toolbar_item_cut, getDefaultViewModelProviderFactory.RemoteActionCompatParcelizer(context, cutIconRes), uf.d(context, 2132017492), primaryColor, accentColor, ContextualToolbarMenuItem.Position.START, false));
                }
            }


        }

        // Replaces the whole list. The state updates must come after this call, because they look
        // up items by id.
        setMenuItems(menuItems);


        updateItemStates();
        updateUndoRedoStates();
    }

    /**
     * False with no controller, no selection, or a FILE annotation.
     */
    private boolean isUndoOrRedoAvailable() {
        if (controller == null) {return false;}

        recomputeScrollPosition annotation = controller.getCurrentlySelectedAnnotation();
        return (annotation != null) && (annotation.AudioAttributesImplBaseParcelizer() != AnnotationType.FILE);
    }

    @Override
    public final boolean read() {
        // True only while a controller is bound.
        return controller != null;
    }

    private void loadStyleAttributes(Context context) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(null, STYLEABLE_ATTRS,
                DEFAULT_STYLE_ATTR, 0);

        // Colors fall back to the values of the inherited write() and
        // MediaBrowserCompat$ItemReceiver(); each icon falls back to a library drawable.
        primaryColor = a.getColor(5, write());
        accentColor = a.getColor(6, MediaBrowserCompat$ItemReceiver());

        editIconRes = a.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.onKeyDown,
                R.drawable.pspdf__ic_edit);
        deleteIconRes = a.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.onKeyUp,
                R.drawable.pspdf__ic_delete);
        shareIconRes = a.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setIconAttribute,
                R.drawable.pspdf__ic_share);
        noteIconRes = a.getResourceId(
                infoForCurrentScrollPosition.SearchResultReceiver.ActivityResultRegistry$1, R.drawable.pspdf__ic_note);
        copyIconRes = a.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.ActivityResult,
                R.drawable.pspdf__ic_content_copy);
        cutIconRes = a.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.getButton,
                R.drawable.pspdf__ic_content_cut);
        undoIconRes = a.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setCustomTitle,
                R.drawable.pspdf__ic_undo);
        redoIconRes = a.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setButton,
                R.drawable.pspdf__ic_redo);
        playIconRes = a.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setIcon,
                R.drawable.pspdf__ic_play);
        recordIconRes = a.getResourceId(infoForCurrentScrollPosition.SearchResultReceiver.setButtonPanelLayoutHint,
                R.drawable.pspdf__ic_record);

        // The TypedArray must be recycled once read; no value is read from it after this call.
        a.recycle();
    }

    /**
     * loadStyleAttributes must run first, because the next two calls use primaryColor.
     */
    private void init(Context context) {
        setId(R.id.pspdf__annotation_editing_toolbar);
        loadStyleAttributes(context);

        // The inherited IconCompatParcelizer view is the one whose id read(item) treats as the
        // exit action.
        IconCompatParcelizer.setIconColor(primaryColor);

        AudioAttributesCompatParcelizer(primaryColor);

        setMenuItemGroupingRule(new asCharArray(getContext()));
    }

    /**
     * Registers listeners on the annotation manager; each bind must be paired with release, which
     * removes them. updateUndoManager runs before buildMenuItems so the undo states can be set
     * during the build.
     */
    public final void bind(releaseBuffered controller) {
        this.controller = controller;
        controller.getAnnotationManager().addOnAnnotationUpdatedListener(this);
        controller.getAnnotationManager().addOnAnnotationEditingModeChangeListener(this);
        updateUndoManager();
        buildMenuItems();
    }

    /**
     * Listeners and the undo manager are detached only when a controller is bound, but the share
     * controller is cleaned up in either case.
     */
    public final void release() {
        if (controller != null) {
            controller.getAnnotationManager().removeOnAnnotationUpdatedListener(this);
            controller.getAnnotationManager().removeOnAnnotationEditingModeChangeListener(this);
            controller = null;
            if (undoManager != null) {
                undoManager.removeOnUndoHistoryChangeListener(this);
                undoManager = null;
            }

        }
        if(shareController != null){
            shareController.a();
            shareController = null;
        }
    }

    /**
     * An item whose RemoteActionCompatParcelizer is set is replaced by that item before dispatch.
     * Null items, a missing controller and disabled items are all ignored.
     */
    @Override
    protected final void read(ContextualToolbarMenuItem item) {
        if (item.RemoteActionCompatParcelizer != null) {
            item = item.RemoteActionCompatParcelizer;
        }

        if (item == null || (controller == null) || !item.isEnabled()) {
            return;
        }

        int id = item.getId();
        // The inherited IconCompatParcelizer view exits the active mode instead of acting on the
        // annotation.
        if (id == IconCompatParcelizer.getId()) {
            controller.exitActiveMode();
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_edit || id == R.id.pspdf__annotation_editing_toolbar_item_picker) {
            editOrInspectSelectedAnnotation(false);
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_annotation_note) {
            editOrInspectSelectedAnnotation(true);
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_share) {
            if (controller != null) {
                recomputeScrollPosition annotation = controller.getCurrentlySelectedAnnotation();

                // Sharing re-checks isShareEnabled at click time, so a stale enabled state cannot
                // start a share.
                if (annotation != null && isShareEnabled()) {
                    shareController = ac.a(controller.getFragment(), annotation);
                    shareController.b();
                }
            }
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_delete) {
            controller.deleteCurrentlySelectedAnnotation();
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_undo || id == R.id.pspdf__annotation_editing_toolbar_item_undo_redo) {
            if (undoManager != null && undoManager.canUndo()) {
                undoManager.undo();
            }
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_redo) {
            if (undoManager != null && undoManager.canRedo()) {
                undoManager.redo();
            }
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_play) {
            controller.enterAudioPlaybackMode();
        } else if (id == R.id.pspdf__annotation_editing_toolbar_item_record) {
            controller.enterAudioRecordingMode();
        } else {
            // Copy and cut are reached only through this fallback branch, and both are skipped
            // when there is no selection or getPasteManager() returns null.
            recomputeScrollPosition annotation = controller.getCurrentlySelectedAnnotation();
            v0 pasteManager = controller.getFragment().getPasteManager();
            if (annotation != null && pasteManager != null) {
                if (id == R.id.pspdf__annotation_editing_toolbar_item_copy) {
                    // The callback re-reads controller when it runs, since release may have set it
                    // to null by then.
                    pasteManager.a(annotation).IconCompatParcelizer(() -> {
                        if (controller != null) {
                            controller.exitActiveMode();
                        }
                    });
                } else if (item.getId() == R.id.pspdf__annotation_editing_toolbar_item_cut) {
                    // Cut calls C_() on the result of b, with no follow-up callback.
                    pasteManager.b(annotation).C_();
                }
            }
        }


    }
}
