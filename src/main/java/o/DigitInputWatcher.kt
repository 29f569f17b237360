/*
 * Pushes each text change into the digit view, then reports non-empty text to the listener.
 */
package o

class DigitInputWatcher(
    private val view: DigitsInput.View,
    private val digitViewListener: DigitsInput.DigitsListener
) : DigitsInput.TextListener {

    override fun onTextChanged(text: CharSequence?) {
        view.setDigits(text ?: "")

        if (!text.isNullOrEmpty()) {
            // Only an exact length match counts as complete; any other length is reported as a
            // change.
            if (text.length == view.digitCount())
                digitViewListener.onDigitsComplete(text)
            else
                digitViewListener.onDigitsChange(text)
        }
    }
}
