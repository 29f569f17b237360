package common

import android.content.Context
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * A text field of a note; Back while the keyboard is up is handed to the note screen.
 */
class NoteEditText(context: Context, private val onKeyboardBack: () -> Unit) : AppCompatEditText(context) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) onKeyboardBack()
        return super.onKeyPreIme(keyCode, event)
    }
}
