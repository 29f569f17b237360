package o

/**
 * attach returns a TextListener instead of reusing the one passed in, so callers should keep the
 * returned listener.
 */
interface DigitsInput {
    /**
     * Access to a text input field
     */
    interface TextInputAccess {
        /**
         * Sets text in the input field
         */
        fun setText(text: CharSequence)

        /**
         * Returns current cursor position in the input field
         */
        fun cursorPosition(): Int
    }

    /**
     * Listener for digit changes
     */
    interface DigitsListener {
        /**
         * Triggered on each digit change
         */
        fun onDigitsChange(digits: CharSequence)

        /**
         * Triggered when the digits are complete
         */
        fun onDigitsComplete(digits: CharSequence)
    }

    /**
     * A row of digit fields
     */
    interface View {
        /**
         * Number of digit fields
         */
        fun digitCount(): Int

        /**
         * Shows the digits, one a field
         */
        fun setDigits(digits: CharSequence)
    }

    /**
     * Listener for the typed text
     */
    interface TextListener {
        fun onTextChanged(text: CharSequence?)
    }

    /**
     * Appends text to an input field
     */
    interface TextAppender {
        /**
         * Appends text to the input field
         */
        fun append(text: CharSequence)
    }

    /**
     * Attaches the listener to the given view
     *
     * @param text view of the input field
     * @param listener listener to attach
     *
     * @return the resulting listener
     */
    fun attach(text: android.view.View, listener: TextListener): TextListener
}
