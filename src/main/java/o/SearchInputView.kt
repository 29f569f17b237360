/*
 * Inflates views_search_input into this frame and wires an edit text and a clear button to a
 * ClearListener. A SearchTextWatcher attached in the constructor tints the button according to the
 * text and the contrast mode held here. applyContrastMode recolors the background and the text
 * only for non-default appearances.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.tevapharm.tevameetings.R

/**
 * A search input made of an edit text and a button whose clicks are passed to a listener
 */
class SearchInputView : FrameLayout {

    /**
     * Internal so that SearchTextWatcher can read the appearance when choosing the button tint.
     */
    internal val contrastMode = ServiceLocator.contrastModeHelper()

    private var listener: ClearListener? = null
    internal val button: ImageView
    val editText: EditText

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        inflate(getContext(), R.layout.views_search_input, this)
        editText = findViewById(R.id.edit_text)
        button = findViewById(R.id.button)

        button.setOnClickListener {
            listener?.onClear()
        }

        // The watcher first runs on the next text change, including a change made through setText.
        editText.addTextChangedListener(SearchTextWatcher(this))
    }

    fun setListener(listener: ClearListener?) {
        this.listener = listener
    }

    fun applyContrastMode(contrastModeHelper: ContrastModeHelper) {
        // With the Default appearance, the colors from the layout are left unchanged.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default){
            return
        }

        findViewById<View>(R.id.rootCL).getBackground().setTint(contrastModeHelper.getColor(ContrastModeColor.Background2));
        editText.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1));
    }

    fun setButtonEnabled(enabled: Boolean) {
        // Hiding the button also makes it non-clickable.
        button.setVisibility(if (enabled) View.VISIBLE else View.GONE)
        button.isClickable = enabled
    }

    fun setHint(hint: String?) {
        editText.hint = hint
    }

    fun setText(text: String?) {
        editText.setText(text)
    }

    fun setEditTextContentDescription(contentDescription: String) {
        editText.contentDescription = contentDescription
    }

    fun setButtonContentDescription(contentDescription: String) {
        button.contentDescription = contentDescription
    }

    interface ClearListener {
        fun onClear()
    }
}
