/*
 * Binds one note to a reusable list row: a selected note shows only an empty, hinted editor whose
 * first focus triggers a save, while an unselected note shows header text, its contents, per-state
 * review counts with author names, and an options menu. User actions leave through
 * NoteStatusCallbacks: text edits via ContentTextWatcher, clicks on the review list via
 * toggleChecked, and menu choices via onNoteAction. Because the row is reused for other notes,
 * bind resets visibility, listeners and the text watcher on every call before applying the new
 * item. bindWithFocus sets the one-shot focusPending flag that the end of bind reads.
 */
package com.pspdfkit.framework;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pspdfkit.annotations.note.AuthorState;
import com.tevapharm.tevameetings.R;

import java.util.List;
import java.util.Map;
import java.util.Set;

import external.NoteStatus;

/**
 * This class represents a View Holder used for displaying a note editor item.
 */
public class NoteEditorItemViewHolder extends BaseViewHolder<AnnotationState> {
    /**
     * Pairs a note with the listener so each edit is reported for the note the row showed when the
     * watcher was attached; the before and after hooks do nothing.
     */
    static class ContentTextWatcher implements TextWatcher {
        AnnotationState note;
        NoteStatusCallbacks listener;

        ContentTextWatcher(AnnotationState noteItem, NoteStatusCallbacks listener) {
            this.note = noteItem;
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sends the whole current text, not just the changed range, on every change; the
            // listener is called without a null check.
            listener.setNoteText(this.note, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // TextViews for the note's header. Hidden while the item is selected.
    private final TextView authorName;
    private final TextView createdDate;
    private final ImageView optionsButton;
    //EditText for the content of the note.
    private final EditText contentEditor;
    /**
     * Review section; bind hides it when the note is selected, has no style, or has no review
     * state other than NONE.
     */
    private final LinearLayout reviewsLayout;
    /**
     * Its click listener is cleared on each bind and set again only for unselected notes that have
     * a style.
     */
    private final LinearLayout reviewStateListLayout;
    /**
     * Shown only for locked notes that have a style.
     */
    private final LinearLayout statusDetailsLayout;
    /**
     * Count badges, one per review state; each is shown only when that state has at least one
     * author and marked selected when it is the style's current state.
     */
    private final TextView acceptedCountView;
    private final TextView completedCountView;
    private final TextView cancelledCountView;
    private final TextView rejectedCountView;
    /**
     * Labels and author-name texts that bind shows or hides together with the matching count
     * badge.
     */
    private final TextView acceptedAuthorsLabel;
    private final TextView completedAuthorsLabel;
    private final TextView cancelledAuthorsLabel;
    private final TextView rejectedAuthorsLabel;
    private final TextView acceptedAuthorsText;
    private final TextView completedAuthorsText;
    private final TextView cancelledAuthorsText;
    private final TextView rejectedAuthorsText;
    /**
     * One-shot flag set by bindWithFocus and cleared at the end of bind.
     */
    private boolean focusPending = false;
    // Text watcher attached by the latest bind, if any.
    private ContentTextWatcher contentTextWatcher;

    public NoteEditorItemViewHolder(View itemView) {
        super(itemView);
        authorName = itemView.findViewById(R.id.pspdf__note_editor_item_author_name);
        createdDate = itemView.findViewById(R.id.pspdf__note_editor_item_created_date);
        optionsButton = itemView.findViewById(R.id.pspdf__note_editor_item_options_item);
        contentEditor = itemView.findViewById(R.id.pspdf__note_editor_item_content);
        reviewsLayout = itemView.findViewById(R.id.pspdf__note_item_reviews_layout);
        reviewStateListLayout = itemView.findViewById(R.id.pspdf__note_item_review_state_list_layout);
        statusDetailsLayout = itemView.findViewById(R.id.pspdf__note_item_status_details);
        acceptedCountView = itemView.findViewById(R.id.pspdf__note_status_accepted_text_view);
        completedCountView = itemView.findViewById(R.id.pspdf__note_status_completed_text_view);
        cancelledCountView = itemView.findViewById(R.id.pspdf__note_status_cancelled_text_view);
        rejectedCountView = itemView.findViewById(R.id.pspdf__note_status_rejected_text_view);
        acceptedAuthorsLabel = itemView.findViewById(R.id.pspdf__accepted_authors_label);
        completedAuthorsLabel = itemView.findViewById(R.id.pspdf__completed_authors_label);
        cancelledAuthorsLabel = itemView.findViewById(R.id.pspdf__cancelled_authors_label);
        rejectedAuthorsLabel = itemView.findViewById(R.id.pspdf__rejected_authors_label);
        acceptedAuthorsText = itemView.findViewById(R.id.pspdf__accepted_authors_text_box);
        completedAuthorsText = itemView.findViewById(R.id.pspdf__completed_authors_text_box);
        cancelledAuthorsText = itemView.findViewById(R.id.pspdf__cancelled_authors_text_box);
        rejectedAuthorsText = itemView.findViewById(R.id.pspdf__rejected_authors_text_box);
    }

    private void focusEditor() {
        // Requests keyboard focus and shows the keyboard.
        contentEditor.requestFocus();
        // SHOW_FORCED asks the input method to show the keyboard even though focus was requested
        // in code rather than by a tap.
        KeyboardUtils.showKeyboard(contentEditor, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Binds the note item and sets the focusPending flag, which if true, will ensure that the note is focused after binding.
     *
     * @param noteItem Item to be bound
     * @param listener Callback listener that will be set for the content text watcher.
     * @param focus    flag that indicates if we want the note to be focused after binding.
     */
    public void bindWithFocus(AnnotationState noteItem, NoteStatusCallbacks listener, boolean focus) {
        // Set before bind because bind reads and then clears it.
        this.focusPending = focus;
        bind(noteItem, listener);
    }

    @Override
    public void bind(AnnotationState item, NoteStatusCallbacks listener) {
        // Selection chooses between the two layouts below and hides the header views and options
        // button for a selected note.
        boolean noteSelected = item.isSelected();
        authorName.setVisibility(noteSelected ? View.GONE : View.VISIBLE);
        createdDate.setVisibility(noteSelected ? View.GONE : View.VISIBLE);
        optionsButton.setVisibility(noteSelected ? View.GONE : View.VISIBLE);
        contentEditor.setEnabled(item.isDeleted());

        if (noteSelected) {
            // The hint is a localized string resolved by UiUtils for the editor's context; an
            // unselected note gets an empty hint.
            contentEditor.setHint(UiUtils.getLocalizedString(contentEditor.getContext(), 2132017583));
        } else {
            contentEditor.setHint("");
        }

        // The previous watcher is detached before setText, otherwise replacing the text would
        // report it to the watcher of whichever note this row showed before.
        contentEditor.removeTextChangedListener(contentTextWatcher);
        contentEditor.setText(noteSelected ? "" : item.getContents());
        // Cleared so a reused row does not keep the click handler of an earlier note.
        reviewStateListLayout.setOnClickListener(null);

        if (noteSelected) {
            // Show a simplified cell without the options or reviews.
            reviewsLayout.setVisibility(View.GONE);
            // Set the focus handler.
            contentEditor.setOnFocusChangeListener((v, hasFocus) -> onEditorFocusChanged(listener, v, hasFocus));
            // Returning here skips the review, watcher and options setup, so a selected note has
            // no text watcher, and also skips the focusPending block, leaving a pending focus
            // request set until a later bind reaches it.
            optionsButton.setVisibility(View.GONE);
            return;
        } else {
            // A null style means the note has no review data at all.
            NoteStatus style = item.getStyle();

            if (style == null) {
                // No review state -> hide the review layout.
                reviewsLayout.setVisibility(View.GONE);
            } else {
                Map<AuthorState, List<String>> statuses = style.authorsByState;
                // Every badge, label and text is hidden and unselected first because the row may
                // be reused; each state block below turns on only its own views.
                acceptedCountView.setVisibility(View.GONE);
                completedCountView.setVisibility(View.GONE);
                cancelledCountView.setVisibility(View.GONE);
                rejectedCountView.setVisibility(View.GONE);
                acceptedCountView.setSelected(false);
                completedCountView.setSelected(false);
                cancelledCountView.setSelected(false);
                rejectedCountView.setSelected(false);

                acceptedAuthorsLabel.setVisibility(View.GONE);
                completedAuthorsLabel.setVisibility(View.GONE);
                cancelledAuthorsLabel.setVisibility(View.GONE);
                rejectedAuthorsLabel.setVisibility(View.GONE);
                acceptedAuthorsText.setVisibility(View.GONE);
                completedAuthorsText.setVisibility(View.GONE);
                cancelledAuthorsText.setVisibility(View.GONE);
                rejectedAuthorsText.setVisibility(View.GONE);

                reviewsLayout.setVisibility(View.VISIBLE);

                // Make the list of reviews clickable and handle click events.
                reviewStateListLayout.setClickable(true);
                reviewStateListLayout.setOnClickListener(v -> onItemClicked(listener, item, v));

                // The section shows only when some state other than NONE has an entry: {NONE: [a]}
                // hides it, {NONE: [a], ACCEPTED: [b]} shows it; this replaces the VISIBLE set
                // just above.
                boolean hasNoReviews = statuses.isEmpty() || statuses.size() == 1 && statuses.containsKey(AuthorState.NONE);
                reviewsLayout.setVisibility(hasNoReviews ? View.GONE : View.VISIBLE);

                // get returns null for states missing from the map; null and empty lists both
                // leave that state's views hidden.
                List<String> acceptedAuthors = statuses.get(AuthorState.ACCEPTED);
                if (acceptedAuthors != null && !acceptedAuthors.isEmpty()) {
                    acceptedCountView.setVisibility(View.VISIBLE);
                    acceptedCountView.setText(Integer.toString(acceptedAuthors.size()));
                    acceptedCountView.setSelected(style.currentState == AuthorState.ACCEPTED);
                    acceptedAuthorsText.setVisibility(View.VISIBLE);
                    acceptedAuthorsText.setText(joinAuthors(acceptedAuthors));
                    acceptedAuthorsLabel.setVisibility(View.VISIBLE);
                }

                List<String> completedAuthors = statuses.get(AuthorState.COMPLETED);
                if (completedAuthors != null && !completedAuthors.isEmpty()) {
                    completedCountView.setVisibility(View.VISIBLE);
                    completedCountView.setText(Integer.toString(completedAuthors.size()));
                    completedCountView.setSelected(style.currentState == AuthorState.COMPLETED);
                    completedAuthorsText.setVisibility(View.VISIBLE);
                    completedAuthorsText.setText(joinAuthors(completedAuthors));
                    completedAuthorsLabel.setVisibility(View.VISIBLE);
                }

                List<String> cancelledAuthors = statuses.get(AuthorState.CANCELLED);
                if (cancelledAuthors != null && !cancelledAuthors.isEmpty()) {
                    cancelledCountView.setVisibility(View.VISIBLE);
                    cancelledCountView.setText(Integer.toString(cancelledAuthors.size()));
                    cancelledCountView.setSelected(style.currentState == AuthorState.CANCELLED);
                    cancelledAuthorsText.setVisibility(View.VISIBLE);
                    cancelledAuthorsText.setText(joinAuthors(cancelledAuthors));
                    cancelledAuthorsLabel.setVisibility(View.VISIBLE);
                }

                List<String> rejectedAuthors = statuses.get(AuthorState.REJECTED);
                if (rejectedAuthors != null && !rejectedAuthors.isEmpty()) {
                    rejectedCountView.setVisibility(View.VISIBLE);
                    rejectedCountView.setText(Integer.toString(rejectedAuthors.size()));
                    rejectedCountView.setSelected(style.currentState == AuthorState.REJECTED);
                    rejectedAuthorsText.setVisibility(View.VISIBLE);
                    rejectedAuthorsText.setText(joinAuthors(rejectedAuthors));
                    rejectedAuthorsLabel.setVisibility(View.VISIBLE);
                }

                statusDetailsLayout.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
            }

            // Retrieve the author & date data from the item.
            authorName.setText(item.getTitle());
            createdDate.setText(item.getAuthor());

            // Remove any focus handling.
            contentEditor.setOnFocusChangeListener(null);
            // The field keeps the new watcher so the next bind can detach it before changing the
            // text.
            contentTextWatcher = new ContentTextWatcher(item, listener);
            contentEditor.addTextChangedListener(contentTextWatcher);

            // Each entry names a menu option through getMenuId; an empty set hides the button,
            // otherwise it stays VISIBLE from the start of bind.
            Set<AnnotationKind.ReplyState> subitems = item.getSubItems();
            if (subitems.isEmpty()) {
                optionsButton.setVisibility(View.GONE);
            } else {
                optionsButton.setOnClickListener(v -> showOptionsMenu(subitems, listener, item, v));
            }
        }

        // If a focus pending operation is requested.
        if (focusPending) {
            if (item.isDeleted()) {
                // Posted to the view's message queue so focus is requested after bind returns
                // rather than while the row is still being set up.
                contentEditor.post(this::focusEditor);
            }
            // Cleared whether or not focus was applied, so it affects only one bind.
            focusPending = false;
        }
    }

    /**
     * For a selected note, gaining focus becomes a save request and the focus is dropped at once,
     * so the editor does not keep it; losing focus does nothing.
     */
    private void onEditorFocusChanged(NoteStatusCallbacks listener, View v, boolean hasFocus) {
        if (listener != null && hasFocus) {
            // Notify the listener, then drop the focus again.
            listener.save();
            contentEditor.clearFocus();
        }
    }

    /**
     * A null listener makes the click a no-op.
     */
    private static void onItemClicked(NoteStatusCallbacks listener, AnnotationState item, View v) {
        if (listener != null) {
            listener.toggleChecked(item);
        }
    }

    private void showOptionsMenu(Set<AnnotationKind.ReplyState> subitems, final NoteStatusCallbacks listener, final AnnotationState noteItem, View v) {
        // The menu is anchored to the options button and inflated from a menu resource; items not
        // named by the subitems keep the visibility that resource gives them.
        PopupMenu optionsMenu = new PopupMenu(itemView.getContext(), optionsButton);
        optionsMenu.getMenuInflater().inflate(2131689486, optionsMenu.getMenu());
        // Show only the available options.
        for (AnnotationKind.ReplyState subItem : subitems) {
            MenuItem item = optionsMenu.getMenu().findItem(subItem.getMenuId());
            // findItem returns null for an id not in the menu, and such entries are skipped.
            if (item != null) {
                item.setVisible(true);
            }
        }
        optionsMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(listener, noteItem, item));
        optionsMenu.show();
    }

    /**
     * Maps the three menu ids to ReplyState actions, returning true for delete and set-status;
     * focus and keyboard are dropped first, even when the listener is null.
     */
    private boolean onMenuItemSelected(NoteStatusCallbacks listener, AnnotationState noteItem, MenuItem item) {
        // Clear the focus and hide the keyboard.
        contentEditor.clearFocus();
        KeyboardUtils.hideKeyboard(contentEditor);

        if (listener == null) {
            return false;
        }

        if (item.getItemId() == R.id.pspdf__note_editor_option_delete_reply) {
            listener.onNoteAction(noteItem, AnnotationKind.ReplyState.DELETE);
            return true;
        }
        if (item.getItemId() == R.id.pspdf__note_editor_option_set_reply_status) {
            listener.onNoteAction(noteItem, AnnotationKind.ReplyState.SET_STATUS);
            return true;
        }
        if (item.getItemId() == R.id.pspdf__note_editor_option_share) {
            listener.onNoteAction(noteItem, AnnotationKind.ReplyState.SHARE);
        }
        return false;
    }

    /**
     * The same focus and keyboard reset as a menu choice, for callers outside the holder.
     */
    public void releaseFocus() {
        contentEditor.clearFocus();
        KeyboardUtils.hideKeyboard(contentEditor);
    }
    
    /**
     * Joins names with a comma and a space: [A, B, C] gives "A, B, C"; one name has no separator
     * and an empty list gives an empty string.
     */
    private String joinAuthors(List<String> authors) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < authors.size(); i++) {
            result.append(authors.get(i));
            if (i < authors.size() - 1) {
                result.append(", ");
            }
        }
        return result.toString();
    }
}
