/*
 * Connects a NoteEditorView to a NoteAnnotationEditor model. bindView fills the view from the
 * model's item and, when replies are allowed, loads the replies asynchronously before setting the
 * content cards. The user callbacks (icon, color, status, note actions, text edits) then write to
 * the model and refresh the view. detachView writes the edited cards back to the model unless
 * commitEdit has run in the meantime. getState only works while a view is bound, and bindView
 * accepts that state again to restore the style box.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.pspdfkit.R;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.note.AuthorState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import o.MediaSessionCompat$Token;
import o.findCreatorBinding;
import o.findDeserializationContentConverter;
import o.findKeyDeserializer;
import o.findKeySerializer;
import o.findPropertyDefaultValue;
import o.removeChildRequestManagerFragment;

public class NoteEditorPresenterImpl implements NoteEditorPresenter {
    /**
     * Null while no view is bound; every use of this field below is guarded by a null check, and
     * getState throws instead.
     */
    private NoteEditorView view;
    /**
     * Set by commitEdit so that detachView skips writing the card contents back; reset to false on
     * each detach.
     */
    private boolean dirty = false;
    private final NoteAnnotationEditor model;

    public NoteEditorPresenterImpl(NoteAnnotationEditor model) {
        this.model = model;
    }

    /**
     * Builds a new action set for reply cards: SHARE only when content sharing is enabled, DELETE
     * and SET_STATUS only when the model is not read-only. For example, sharing enabled and
     * read-only gives just {SHARE}.
     */
    private Set<AnnotationKind.ReplyState> collectActions() {
        Set<AnnotationKind.ReplyState> actions = new HashSet<>();
        if (model.isNoteContentSharingEnabled()) {
            actions.add(AnnotationKind.ReplyState.SHARE);
        }
        if (!model.isReadOnly()) {
            actions.add(AnnotationKind.ReplyState.DELETE);
            actions.add(AnnotationKind.ReplyState.SET_STATUS);
        }
        return actions;
    }

    @Override
    public void bindView(final NoteEditorView view, final EditorState editorState) {
        this.view = view;
        view.setPresenter(this);

        // Updating the view.

        // Annotation to be displayed in the editor.
        final AnnotationRecord annotation = model.getItem();

        // Set the annotation's actions based on the current mode.
        final Set<AnnotationKind.ReplyState> annotationActions = new HashSet<>();
        // Unlike collectActions, DELETE is never added here, so the root card offers at most SHARE
        // and SET_STATUS; the root is deleted through the toolbar DELETE item, which is visible
        // only when the model is editable.
        if (model.isNoteContentSharingEnabled()) {
            annotationActions.add(AnnotationKind.ReplyState.SHARE);
        }
        if (!model.isReadOnly()) {
            annotationActions.add(AnnotationKind.ReplyState.SET_STATUS);
        }
        annotation.setReplyStates(annotationActions);

        String author = annotation.getAuthor2();
        // A null or empty author falls back to the localized anonymous-name string resource.
        if (TextUtils.isEmpty(author)) {
            view.setToolbarTitle(R.string.pspdf__note_editor_anonymous_name);
        } else {
            view.setToolbarTitle(author);
        }

        view.setToolbarItemVisible(NoteEditorView.ToolbarItem.DELETE, model.isEditable());
        // Undo and redo start disabled on every bind.
        view.setToolbarItemEnabled(NoteEditorView.ToolbarItem.UNDO, false);
        view.setToolbarItemEnabled(NoteEditorView.ToolbarItem.REDO, false);

        view.setStyleBoxDisplayed(model.isNoteEditable());

        // When color or icons are unsupported, an empty list is passed instead of null.
        view.setStyleBoxPickerColors(model.supportsColor() ?
                model.getAvailableColors() : new ArrayList<Integer>());
        view.setStyleBoxPickerIcons(model.supportsNoteIcon() ?
                model.getAvailableIconNames() : new ArrayList<String>());

        view.setAddNewReplyBoxDisplayed(!model.isReadOnly());

        // The subject is used as the note icon name; the selected icon, selected color and label
        // are only set when it is non-null.
        String iconName = annotation.getSubject();
        if (iconName != null) {
            @StringRes final int noteIconId = AnnotationUtils2.getNoteIconLabelResource(iconName);
            view.setStyleBoxSelectedIcon(iconName);
            view.setStyleBoxSelectedColor(annotation.getPageIndex());
            view.setStyleBoxText(noteIconId);
        }

        // The initial theme comes from the model color and is applied without animation.
        applyColorTheme(model.getColor(), false);

        // The root annotation is always the first card; addReplies appends the replies after it in
        // the order they are delivered.
        final List<AnnotationState> items = new ArrayList<>();
        items.add(annotation);

        // With replies allowed, the cards are set only after the replies arrive on the Android
        // main thread; otherwise the root card is shown at once.
        if (model.isReplyingAllowed()) {
            findCreatorBinding<List<AnnotationRecord>> replies = model.getReplies();
            findDeserializationContentConverter asScheduler = AndroidSchedulers.mainThread();
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(asScheduler, "scheduler is null");
            replies = new SingleObserveOn<>(replies, asScheduler);
            findKeyDeserializer<findCreatorBinding, findCreatorBinding> hook = MediaSessionCompat$Token.access$100;
            if (hook != null) {
                replies = (findCreatorBinding<List<AnnotationRecord>>) MediaSessionCompat$Token.IconCompatParcelizer(hook, replies);
            }
            replies.RemoteActionCompatParcelizer(
                    (findKeySerializer<List<AnnotationRecord>>) annotationStates -> addReplies(items, view, annotation, annotationStates),
                    Functions.AudioAttributesCompatParcelizer);
        } else {
            // The second argument is true when the root annotation has no contents.
            view.setNoteEditorContentCards(items, TextUtils.isEmpty(annotation.getContents()));
        }

        // Null on a fresh bind; a non-null state must be an EditorStateImpl, as built by getState,
        // or the cast throws.
        if (editorState != null) {
            // Restoring a previous state.
            view.restoreState();
            EditorStateImpl state = (EditorStateImpl) editorState;
            view.setStyleBoxExpanded(state.isStyleBoxExpanded());
        }
    }

    @Override
    public boolean isViewAttached() {
        return (view != null);
    }

    @Override
    public void save() {
        // Does nothing without a view. With no author name set, it asks the view for one and
        // passes itself as the callback, so a reply is only created once a name exists. Otherwise
        // it creates a reply, gives it the reply action set and adds its card.
        if (view != null) {
            if (TextUtils.isEmpty(model.getAnnotationCreator())) {
                // If there's no default author name set yet we'll ask the user for one.
                view.requestAuthorName(this::save);
            } else {
                AnnotationRecord addedReply = model.createReply();
                addedReply.setReplyStates(collectActions());
                view.addNoteEditorContentCard(addedReply, true);
            }
        }
    }

    @Override
    public void commitEdit() {
        // FREETEXT annotations return early and leave dirty false. NOTE annotations go through
        // removeReply; other types get their contents cleared, their replies deleted and the
        // change applied. Setting dirty first stops detachView from writing the old card contents
        // back.
        AnnotationRecord annotation = model.getItem();
        if (annotation.getAnnotationType() == AnnotationType.FREETEXT) {
            return;
        }
        dirty = true;

        if (annotation.getAnnotationType() == AnnotationType.NOTE) {
            model.removeReply(annotation);
        } else {
            model.applyContents(annotation, null);
            model.deleteReplies(annotation);
            model.applyChange(annotation);
        }

        if (view != null) {
            view.finishEditing();
        }
    }

    @Override
    public void resumeView() {
        // When the style box is collapsed, the toolbar is refreshed and the collapse is reapplied
        // before the view resumes.
        if (view != null) {
            if (!view.isStyleBoxExpanded()) {
                view.refreshToolbar();
                view.collapseStyleBox();
            }
            view.resume();
        }
    }

    @Override
    public void onHide() {
        if (view != null) {
            view.finishEditing();
        }
    }

    @Override
    public EditorState getState() {
        // Pairs with bindView, which casts this result back to restore whether the style box was
        // expanded.
        if (view != null) {
            return new EditorStateImpl(view.isStyleBoxExpanded());
        } else {
            throw new IllegalStateException("Trying to fetch the presenter state while not subscribed to the view.");
        }
    }

    /**
     * Runs when the replies arrive. The one set from collectActions is passed to every reply. The
     * empty flag is true only if the root has no contents and there are zero replies; for example,
     * an empty root with two replies gives false.
     */
    private void addReplies(List<AnnotationState> items, NoteEditorView view, AnnotationRecord annotation, List<AnnotationRecord> annotationStates) throws Exception {
        Set<AnnotationKind.ReplyState> replyActions = collectActions();

        for (AnnotationRecord reply : annotationStates) {
            reply.setReplyStates(replyActions);
        }
        items.addAll(annotationStates);
        view.setNoteEditorContentCards(items, TextUtils.isEmpty(annotation.getContents()) && annotationStates.size() == 0);
    }

    @Override
    public void detachView() {
        if (view != null) {
            // Unless commitEdit ran, only the cards that are AnnotationRecord instances are
            // collected and passed to applyChanges; other AnnotationState cards are skipped. Both
            // links are then cleared and dirty is reset for the next bind.
            if (!dirty) {
                List<AnnotationRecord> edited = new ArrayList<>();
                for (AnnotationState state : view.getNoteEditorContentCards()) {
                    if (state instanceof AnnotationRecord) {
                        edited.add((AnnotationRecord) state);
                    }
                }

                model.applyChanges(edited);
            }

            view.setPresenter(null);
            view = null;
            dirty = false;
        }
    }

    private void applyColorTheme(final @ColorInt int color, boolean animate) {
        if (view != null) {
            // The content area gets the color lightened by 0.2, the toolbar and status bar get the
            // color itself, and the toolbar foreground gets its contrasting color.
            view.setContentBackgroundColor(PageLabelFormatter.lightenColor(color, 0.2f), animate);
            view.setToolbarBackgroundColor(color, animate);
            view.setToolbarForegroundColor(PageLabelFormatter.getContrastingColor(color));
            view.setStatusBarColor(color);
        }
    }

    @Override
    public void onToolbarItemClick(NoteEditorView.ToolbarItem item) {
        // Only DELETE is handled, and the view asks for confirmation first.
        if (item == NoteEditorView.ToolbarItem.DELETE && view != null) {
            view.confirmDelete();
        }
    }

    @Override
    public void onAuthorStateChanged(AnnotationState napState, AnnotationKind.ReviewState newState) {
        AuthorState authorState;

        // Maps each ReviewState to the AuthorState of the same name; any other value yields null.
        switch (newState) {
            case ACCEPTED:
                authorState = AuthorState.ACCEPTED;
                break;
            case REJECTED:
                authorState = AuthorState.REJECTED;
                break;
            case CANCELLED:
                authorState = AuthorState.CANCELLED;
                break;
            case COMPLETED:
                authorState = AuthorState.COMPLETED;
                break;
            case NONE:
                authorState = AuthorState.NONE;
                break;
            default:
                authorState = null;
                break;
        }

        // Records the state with the model's creator name and the current time, then refreshes
        // that card; napState must be an AnnotationRecord or the cast throws.
        model.applyAnnotationState((AnnotationRecord) napState,
                new removeChildRequestManagerFragment(model.getAnnotationCreator(), authorState, Calendar.getInstance().getTime()));
        if (view != null) {
            view.updateNoteEditorContentCard(napState);
        }
    }

    @Override
    public void onIconSelected(String icon) {
        if (view != null) {
            view.setStyleBoxSelectedIcon(icon);
            view.setStyleBoxText(AnnotationUtils2.getNoteIconLabelResource(icon));
            view.collapseStyleBox();
            view.refreshToolbar();
        }

        // The model is updated even with no view bound; when a view is bound, it is updated first.
        model.setNoteIcon(icon);
        AnnotationRecord item = model.getItem();
        model.applyIconName(item, icon);
    }

    @Override
    public void onColorSelected(@ColorInt int color) {
        // Unlike onIconSelected, the model only changes while a view is bound.
        if (view != null) {
            view.collapseStyleBox();
            view.refreshToolbar();
            view.setStyleBoxSelectedColor(color);
            applyColorTheme(color, true);
            model.setColor(color);
            AnnotationRecord annotation = model.getItem();
            model.applyColor(annotation, color);
        }
    }

    @Override
    public void onNoteAction(AnnotationState state, AnnotationKind.ReplyState action) {
        if (action == AnnotationKind.ReplyState.DELETE) {
            // The cast throws if a DELETE action arrives for a state that is not an
            // AnnotationRecord; the model entry is removed before the card.
            final AnnotationRecord replyToDelete = (AnnotationRecord) state;
            model.removeReply(replyToDelete);
            if (view != null) {
                view.removeNoteEditorContentCard(state);
            }
        } else if (action == AnnotationKind.ReplyState.SHARE) {
            if (view != null) {
                String content = state.getContents();
                // Null contents are shared as an empty string.
                if (content == null) {
                    content = "";
                }
                view.shareText(content);
            }
        } else if (action == AnnotationKind.ReplyState.SET_STATUS) {
            if (view != null) {
                view.showStatusSelection(state);
            }
        }
    }

    @Override
    public void toggleChecked(AnnotationState state) {
        // The checked toggle is stored in the state's visible flag and then shown by refreshing
        // its card.
        state.setVisible(!state.isVisible());
        if (view != null) {
            view.updateNoteEditorContentCard(state);
        }
    }

    @Override
    public void setNoteText(AnnotationState state, String contents) {
        // Contents of states that are not AnnotationRecord instances are ignored.
        if (state instanceof AnnotationRecord) {
            model.applyContents((AnnotationRecord) state, contents);
        }
    }
}
