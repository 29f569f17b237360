/*
 * Recolors the search input's button after every text change. An empty or null text gets the field
 * hint color; otherwise the button gets the contrast mode's Foreground1 for non-default
 * appearances, or the primary color.
 */
package o

import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.tevapharm.tevameetings.R

internal class SearchTextWatcher(
    private val view: SearchInputView
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {

        if (editable.isNullOrEmpty()) {
            // SRC_ATOP paints the color over the icon's visible pixels while keeping its
            // transparent areas.
            view.button.setColorFilter(ContextCompat.getColor(view.context, R.color.colorFieldHintText),
                    PorterDuff.Mode.SRC_ATOP)
        } else {
            view.button.setColorFilter(if (view.contrastMode.appearance != ContrastModeHelper.Appearance.Default) {
                view.contrastMode.getColor(ContrastModeColor.Foreground1)
            } else {
                ContextCompat.getColor(view.context, R.color.colorPrimary)
            }, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
