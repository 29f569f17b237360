/*
 * Ignores which dialog button was pressed and passes the activity obtained through the captured
 * NoteNavUi$3's this$0 to _withSpaces.read.
 */
package o;

import android.content.DialogInterface;

import com.prirero.android.notes.NoteNavUi$3;

public final class UTF8DataInputJsonParser implements DialogInterface.OnClickListener {
    private NoteNavUi$3 noteNav;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        _withSpaces.read(this.noteNav.this$0.requireActivity());
    }

    public UTF8DataInputJsonParser(NoteNavUi$3 noteNav) {
        this.noteNav = noteNav;
    }
}
