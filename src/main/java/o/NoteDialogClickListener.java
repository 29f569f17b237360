/*
 * Dialog click handler that ignores which button was pressed and calls NoteActions.discard with
 * owner.this$0.requireActivity().
 */
package o;

import android.content.DialogInterface;

import com.prirero.android.notes.NoteNavUi$5;

public final class NoteDialogClickListener implements DialogInterface.OnClickListener {
    private NoteNavUi$5 owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        o.NoteActions.discard(this.owner.this$0.requireActivity());
    }
    
    public NoteDialogClickListener(NoteNavUi$5 owner) {
        
        this.owner = owner;
    }
}
