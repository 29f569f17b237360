/*
 * Builds a compound text input from an inflated layout holding an AutoCompleteTextView, an icon, a
 * divider, a container and a progress bar. The init block reads styled attributes into fields,
 * falling back to defaults, and then applies them to the child views. A text watcher compares the
 * typed text with a baseline string and notifies a listener only when the text moves between
 * matching and differing from it. Each setter updates the stored field and the matching child
 * view. setText also replaces the baseline and resets the state.
 */
package com.prirero.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.tevapharm.tevameetings.R

class PrireRoEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Public so callers can configure the inner AutoCompleteTextView directly.
     */
    val editText: AutoCompleteTextView

    private val icon: ImageView
    private val divider: View
    val container: LinearLayout
    private val progressBar: ProgressBar

    /**
     * Baseline for change detection. Only the text attribute and setText assign it; typing never
     * does.
     */
    private var text: String? = null
    private var hint: String? = null
    private var iconRes = 0
    /**
     * Field defaults are repeated as attribute fallbacks in init, so changing one without the
     * other makes the two paths disagree.
     */
    private var textColor = -0x22000000
    private var hintColor = -0x646465
    private var iconColor = -0xb5b5b6
    private var dividerColor = -0x19191a
    private var progressBarColor = -0x4b0eb
    private var maxLines = 1
    private var focusableInTouchMode = true
    private var imeOptions = 268435462
    private var inputType = InputType.TYPE_CLASS_TEXT
    /**
     * Of the three modes, only PICKER changes anything in this class: it makes the container
     * visible at construction.
     */
    private var mode: Mode = Mode.EDIT_TEXT

    /**
     * Starts UNCHANGED because the initial text equals the baseline.
     */
    private var textState: TextState = TextState.UNCHANGED
    private var callbacks: TextStateListener? = null

    enum class Mode(val value: Int) {
        EDIT_TEXT(0),
        SUGGESTIONS(1),
        PICKER(2),
        ;
    }

    enum class TextState {
        MODIFIED,
        UNCHANGED
    }

    interface TextStateListener {
        fun onModified()
        fun onUnchanged()
    }

    init {
        // Passing this as root attaches the inflated children to this FrameLayout. It must run
        // before the findViewById calls below.
        View.inflate(context, 2131624050, this)

        editText = findViewById(R.id.edit_text)
        icon = findViewById(R.id.icon)
        divider = findViewById(R.id.divider)
        container = findViewById(R.id.container)
        progressBar = findViewById(R.id.progressBar)

        // Indexes below are positions in the PrireRoEditText styleable and must follow its
        // declaration order.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.PrireRoEditText, 0, 0)
        try {
            text = a.getString(10)
            hint = a.getString(3)
            iconRes = a.getResourceId(5, 0)
            textColor = a.getColor(11, -0x22000000)
            hintColor = a.getColor(4, -0x646465)
            iconColor = a.getColor(6, -0xb5b5b6)
            dividerColor = a.getColor(9, -0x19191a)
            maxLines = a.getInt(7, 1)
            focusableInTouchMode = a.getBoolean(2, true)
            imeOptions = a.getInt(1, 268435462)
            inputType = a.getInt(0, InputType.TYPE_CLASS_TEXT)

            // Without the attribute, mode stays EDIT_TEXT. An unmatched value also falls back to
            // EDIT_TEXT, e.g. 2 gives PICKER but 5 gives EDIT_TEXT.
            if (a.hasValue(8)) {
                val modeValue = a.getInt(8, 0)
                mode = Mode.values().firstOrNull { it.value == modeValue } ?: Mode.EDIT_TEXT
            }
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle()
        }

        // This runs before the watcher is registered, so the initial text triggers no callback.
        editText.setText(text)
        editText.hint = hint
        editText.setTextColor(textColor)
        editText.setHintTextColor(hintColor)
        editText.maxLines = maxLines
        editText.isFocusableInTouchMode = focusableInTouchMode
        editText.imeOptions = imeOptions
        editText.inputType = inputType

        if (iconRes != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(iconRes)
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            icon.visibility = View.GONE
        }

        divider.setBackgroundColor(dividerColor)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Only transitions notify the listener. With baseline "abc", typing "abcd" fires
            // onModified once, further typing fires nothing, and deleting back to "abc" fires
            // onUnchanged. With a null baseline no string ever matches, so the first edit moves to
            // MODIFIED, and even clearing the field keeps that state.
            override fun afterTextChanged(s: Editable) {
                when(textState) {
                    TextState.MODIFIED -> {
                        if (s.toString() == text) {
                            textState = TextState.UNCHANGED
                            callbacks?.onUnchanged()
                        }
                    }
                    TextState.UNCHANGED -> {
                        if (s.toString() != text) {
                            textState = TextState.MODIFIED
                            callbacks?.onModified()
                        }
                    }
                }
            }
        })

        progressBar.indeterminateTintList = ColorStateList.valueOf(progressBarColor)

        // Outside PICKER mode the container keeps the visibility set by the layout.
        if (mode == Mode.PICKER) {
            container.visibility = View.VISIBLE
        }
    }

    fun setText(text: String?) {
        // The baseline is assigned before editText.setText so the watcher compares against the new
        // value. From MODIFIED, the watcher already calls onUnchanged, and the explicit call below
        // repeats it; from UNCHANGED, the listener gets only the explicit call.
        this.text = text
        editText.setText(text)
        textState = TextState.UNCHANGED
        callbacks?.onUnchanged()
    }

    fun setHint(hint: String?) {
        this.hint = hint
        editText.hint = hint
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
        editText.maxLines = maxLines
    }

    fun setIconRes(@DrawableRes iconRes: Int) {
        this.iconRes = iconRes

        // A resource id of 0 hides the icon; any other id shows it.
        if (iconRes != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(iconRes)
        } else {
            icon.visibility = View.GONE
        }
    }

    fun setTextColor(@ColorInt textColor: Int) {
        this.textColor = textColor
        editText.setTextColor(textColor)
    }

    fun setHintColor(@ColorInt hintColor: Int) {
        this.hintColor = hintColor
        editText.setHintTextColor(hintColor)
    }

    fun setIconColor(@ColorInt iconColor: Int) {
        this.iconColor = iconColor
        icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
    }

    fun setDividerColor(@ColorInt dividerColor: Int) {
        this.dividerColor = dividerColor
        divider.setBackgroundColor(dividerColor)
    }

    fun setProgressBarColor(@ColorInt color: Int) {
        this.progressBarColor = color
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    }

    /**
     * Only one listener is kept, and a new call replaces the previous one.
     */
    fun setTextStateListener(callbacks: TextStateListener) {
        this.callbacks = callbacks
    }

    fun setDropDownAnchor(@IdRes id: Int) {
        editText.dropDownAnchor = id
    }

    fun setAdapter(adapter: ArrayAdapter<*>?) {
        editText.setAdapter(adapter)
    }

    fun setThreshold(threshold: Int) {
        // Number of characters the user must type before the suggestion dropdown appears.
        editText.threshold = threshold
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        editText.onItemClickListener = onItemClickListener
    }

    fun setContentDescription(contentDescription: String) {
        // The description goes on the inner field, the view that receives focus, not on this
        // FrameLayout.
        editText.contentDescription = contentDescription
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setContainerVisibility(visibility: Int) {
        container.visibility = visibility
    }
}
