package o;

import android.text.TextWatcher;

/**
 * Holds the text watcher that TextWatcherRemover takes off its field.
 */
class TextWatcherHolder {
    TextWatcher textWatcher;
}
