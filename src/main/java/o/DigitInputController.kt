/*
 * Shows six digit boxes fed by one hidden text field that takes the actual typing. Each text
 * change in the hidden field is forwarded to a DigitInputWatcher built from this view and the
 * caller's listener. Tapping the layout refocuses the hidden field and opens the keyboard.
 */
package o

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.tevapharm.tevameetings.R
import com.prirero.android.databinding.DigitLayoutBinding

class DigitInputController(
    val context: Context,
    digitViewListener: DigitsInput.DigitsListener
) : DigitsInput.View {

    /**
     * Inflated with no parent, so the caller must attach digitLayout to a view hierarchy.
     */
    val digitLayout: View = LayoutInflater.from(context).inflate(R.layout.digit_layout, null)

    var binding: DigitLayoutBinding = DigitLayoutBinding.bind(digitLayout)
    val digitFields: List<EditText> = listOf(
        binding.digit0,
        binding.digit1,
        binding.digit2,
        binding.digit3,
        binding.digit4,
        binding.digit5
    )
    /**
     * Initialized after binding and digitFields, so the watcher gets a controller whose fields are
     * already set.
     */
    private val presenter: DigitsInput.TextListener = DigitInputWatcher(this, digitViewListener)

    init {
        digitLayout.setOnClickListener { focusHiddenDigit() }
        binding.hiddenDigitText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onTextChanged(s)
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun digitCount(): Int = digitFields.size

    override fun setDigits(digits: CharSequence) {
        // Fills boxes by position, so digits must be no longer than digitCount(); a seventh
        // character would index past the list.
        digits.forEachIndexed { index, char -> digitFields[index].setText(char.toString()) }
        // Clears the boxes past the text. For example, with "123", takeLast(3) empties boxes 3 to
        // 5.
        digitFields.takeLast(digitFields.size - digits.length).forEach { it.setText("") }
    }

    fun focusHiddenDigit() {
        with(binding.hiddenDigitText) {
            requestFocus()
            common.KeyboardUtils.showKeyboard(context, this)
        }
    }
}
