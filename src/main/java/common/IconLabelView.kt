/*
 * Compound view that inflates a layout holding a label, an optional tinted icon and a divider,
 * then styles them from XML attributes. The defaults set in init are replaced by any attribute
 * that is present. Each setter updates both its stored field and the matching child view.
 */
package common

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tevapharm.tevameetings.R

class IconLabelView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private val textView: TextView
    private val icon: ImageView
    private val divider: View
    private var text: String? = null
    private var iconRes: Int = 0
    private var textColor: Int
    private var iconColor: Int
    private var dividerColor: Int

    init {
        textColor = 0xDE000000.toInt()
        iconColor = 0xFF4A4A4A.toInt()
        dividerColor = 0xFFE6E6E6.toInt()

        FrameLayout.inflate(context, 2131624011, this)

        textView = findViewById(R.id.text)
        icon = findViewById(R.id.icon)
        divider = findViewById(R.id.divider)

        // A typed array must be recycled after use, and the finally block does this even if a read
        // throws.
        val attrArray = context.theme.obtainStyledAttributes(attrs, R.styleable.IconLabelView, 0, 0)
        try {
            // indices into the view's styleable attribute array
            this.text = attrArray.getString(R.styleable.IconLabelView_pr_text)
            this.iconRes = attrArray.getResourceId(R.styleable.IconLabelView_pr_icon, 0)
            // Each color read falls back to the field's current value, so an attribute left out of
            // the XML keeps the default assigned above.
            this.textColor = attrArray.getColor(R.styleable.IconLabelView_pr_textColor, textColor)
            this.iconColor = attrArray.getColor(R.styleable.IconLabelView_pr_iconColor, iconColor)
            this.dividerColor = attrArray.getColor(R.styleable.IconLabelView_pr_dividerColor, dividerColor)
        } finally {
            attrArray.recycle()
        }

        textView.text = text
        textView.setTextColor(textColor)
        // A resource id of 0 means there is no icon. GONE is used instead of INVISIBLE so the icon
        // takes no layout space.
        if (iconRes != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(iconRes)
            // SRC_ATOP keeps the icon's alpha shape and paints its visible pixels in the given
            // color.
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            icon.visibility = View.GONE
        }
        divider.setBackgroundColor(dividerColor)
    }

    fun setText(text: String) {
        this.text = text
        textView.text = text
    }

    fun setIconRes(iconRes: Int) {
        this.iconRes = iconRes
        // The same 0 rule as in init applies here, so passing 0 hides the icon and skips loading a
        // drawable.
        if (iconRes != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(iconRes)
        } else {
            icon.visibility = View.GONE
        }
    }

    fun setTextColor(color: Int) {
        textColor = color
        textView.setTextColor(color)
    }

    fun setIconColor(color: Int) {
        iconColor = color
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun setDividerColor(color: Int) {
        dividerColor = color
        divider.setBackgroundColor(color)
    }
}
