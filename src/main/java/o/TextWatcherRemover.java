/*
 * Runnable that detaches the holder's text watcher from the EditText, reading the watcher from the
 * holder when run rather than when built.
 */
package o;

import android.widget.EditText;

final class TextWatcherRemover implements Runnable {
    private TextWatcherHolder holder;
    private EditText editText;

    TextWatcherRemover(TextWatcherHolder holder, EditText editText) {
        this.holder = holder;
        this.editText = editText;
    }

    @Override
    public final void run() {
        this.editText.removeTextChangedListener(this.holder.textWatcher);
    }
}
