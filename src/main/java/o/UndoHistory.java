/*
 * Contract for moving back and forward through an edit history: canUndo and canRedo report
 * availability, undo and redo throw on failure, and listeners hear of history changes.
 */
package o;

import com.pspdfkit.undo.OnUndoHistoryChangeListener;
import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;

public interface UndoHistory {
    boolean canUndo();

    boolean canRedo();

    void undo() throws UndoEditFailedException;

    void redo() throws RedoEditFailedException;

    void addOnUndoHistoryChangeListener(OnUndoHistoryChangeListener listener);

    void removeOnUndoHistoryChangeListener(OnUndoHistoryChangeListener listener);
}
