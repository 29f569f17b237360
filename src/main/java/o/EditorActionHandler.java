package o;

import android.view.KeyEvent;

/**
 * Handles the editor actions that an EditorActionListener forwards; true consumes the action.
 */
public interface EditorActionHandler {
    boolean handleEditorAction(int actionId, KeyEvent event);

    static boolean handleEditorAction(EditorActionHandler handler, int actionId, KeyEvent event) {
        return handler.handleEditorAction(actionId, event);
    }
}
