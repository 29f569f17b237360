/*
 * Shows one page-binding option as a tinted icon with a title, inflated from its own layout. Every
 * change to the binding, the colors or the selected state ends in updateAppearance, which recolors
 * both views and picks the title and icon for the binding. When selected, icon and text both use
 * selectedColor; when unselected, they use their separate unselected colors. Only LEFT_EDGE has
 * its own title and icon; every other value, UNKNOWN included, shows the right-edge ones.
 */
package com.pspdfkit.framework.ui.documentinfo

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pspdfkit.document.PageBinding
import com.pspdfkit.framework.PageLabelFormatter
import com.tevapharm.tevameetings.R

/** Displays an icon and a title describing a page binding. */
class PageBindingView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var unselectedTextColor = Color.BLACK
    private var unselectedIconColor = Color.BLACK
    private var selectedColor = Color.BLUE

    private val iconView: ImageView
    private val titleView: TextView

    // The initial LEFT_EDGE is stored without running this setter. The child views therefore keep
    // their layout defaults until the binding, setColors or setSelected triggers updateAppearance.
    var pageBinding = PageBinding.LEFT_EDGE
        set(binding) {
            field = binding
            updateAppearance()
        }

    init {
        // Attaching to this view makes the layout's children children of this LinearLayout, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.pspdf__document_info_binding_view, this, true)
        iconView = findViewById(R.id.pspdf__document_info_binding_icon)
        titleView = findViewById(R.id.pspdf__document_info_binding_title)
    }

    /**
     * Sets colors of the view display.
     *
     * @param unselectedTextColor The color for the text when not selected.
     * @param unselectedIconColor The color for the icon when not selected.
     * @param selectedColor The color of the icon and text when selected.
     */
    fun setColors(unselectedTextColor: Int, unselectedIconColor: Int, selectedColor: Int) {
        // All three colors are stored before a single updateAppearance, so the view is redrawn
        // once with a consistent set.
        this.unselectedTextColor = unselectedTextColor
        this.unselectedIconColor = unselectedIconColor
        this.selectedColor = selectedColor
        updateAppearance()
    }

    override fun setSelected(selected: Boolean) {
        // super runs first so that isSelected already returns the new state when updateAppearance
        // reads it.
        super.setSelected(selected)
        updateAppearance()
    }

    private fun updateAppearance() {
        // Example: when selected, icon and text both take selectedColor. When not selected, the
        // icon takes unselectedIconColor and the text takes unselectedTextColor.
        val iconColor =
            when (isSelected) {
                true -> selectedColor
                false -> unselectedIconColor
            }
        val textColor =
            when (isSelected) {
                true -> selectedColor
                false -> unselectedTextColor
            }

        titleView.setTextColor(textColor)

        // RIGHT_EDGE and UNKNOWN both take the else branch.
        when (pageBinding) {
            PageBinding.LEFT_EDGE -> {
                titleView.text = PageLabelFormatter.getLocalizedString(context, 2132017624, null)
                iconView.setImageDrawable(PageLabelFormatter.getTintedDrawable(context, R.drawable.pspdf__document_binding_left, iconColor))
            }
            else -> {
                titleView.text = PageLabelFormatter.getLocalizedString(context, 2132017626, null)
                iconView.setImageDrawable(PageLabelFormatter.getTintedDrawable(context, R.drawable.pspdf__document_binding_right, iconColor))
            }
        }
    }
}
