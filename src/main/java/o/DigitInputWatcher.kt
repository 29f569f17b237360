package o

class DigitInputWatcher(
    private val view: DigitInput.View,
    private val digitViewListener: DigitInput.Listener
) : DigitInput.TextListener {

    /**
     * A null text is shown as empty. An empty text notifies neither listener. Reaching exactly the
     * maximum length reports completion instead of a change.
     */
    override fun onTextChanged(text: CharSequence?) {
        view.setText(text ?: "")

        if (!text.isNullOrEmpty()) {
            if (text.length == view.getMaxLength())
                digitViewListener.onDigitsComplete(text)
            else
                digitViewListener.onDigitsChange(text)
        }
    }
}
