package views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper

/**
 * A message field: an edit text with a send button at its end. The send button reports to the
 * listener; the enabled state set on this view is the send button's, so the field stays editable
 * while sending is off.
 */
class ActionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onSendClicked()
    }

    val editText: EditText = EditText(context)

    private val sendButton: ImageButton = ImageButton(context)

    private var listener: Listener? = null

    var hint: CharSequence?
        get() = editText.hint
        set(value) {
            editText.hint = value
        }

    var editTextContentDescription: CharSequence?
        get() = editText.contentDescription
        set(value) {
            editText.contentDescription = value
        }

    var buttonContentDescription: CharSequence?
        get() = sendButton.contentDescription
        set(value) {
            sendButton.contentDescription = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(editText, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        sendButton.setImageResource(android.R.drawable.ic_menu_send)
        sendButton.setBackgroundColor(Color.TRANSPARENT)
        sendButton.setOnClickListener { listener?.onSendClicked() }
        addView(sendButton, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setText(text: CharSequence?) {
        editText.setText(text)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        sendButton.isEnabled = enabled
        // A disabled send button is dimmed so its state can be seen.
        sendButton.imageAlpha = if (enabled) 255 else 96
    }

    /**
     * Colours the text, hint, send icon and background from the contrast mode; with no dark or
     * light appearance chosen the view keeps its own colours.
     */
    fun setContrastMode(helper: ContrastModeHelper) {
        if (!helper.hasAppearance()) return
        editText.setTextColor(helper.getColor(ContrastModeColor.Foreground1))
        editText.setHintTextColor(helper.getColor(ContrastModeColor.Foreground2))
        sendButton.setColorFilter(helper.getColor(ContrastModeColor.Primary), PorterDuff.Mode.SRC_ATOP)
        setBackgroundColor(helper.getColor(ContrastModeColor.Background3))
    }
}
