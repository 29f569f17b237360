/*
 * Passes a text view's editor action to the static EditorActionHandler.handleEditorAction along
 * with the stored handler. The returned boolean tells the view whether the action was consumed.
 */
package o;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    private EditorActionHandler handler;

    public EditorActionListener(EditorActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return EditorActionHandler.handleEditorAction(handler, actionId, event);
    }
}
