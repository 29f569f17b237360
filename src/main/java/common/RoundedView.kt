/*
 * Clips the image to a shape chosen at draw time. The outline provider reads the two fields on
 * each request, and the setters change a field and then ask for a new outline.
 */
package common

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view clipped to rounded corners, or to an oval.
 */
class RoundedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var cornerRadius = 0f
    private var oval = false

    /**
     * getOutline runs with the current size, so an oval on a 100 by 60 view is a 100 by 60 ellipse
     * filling the bounds.
     */
    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                if (oval) {
                    outline.setOval(0, 0, view.width, view.height)
                } else {
                    outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
                }
            }
        }
        // Without this flag the outline would only shape the shadow, and the image would still
        // draw square.
        clipToOutline = true
    }

    /**
     * invalidateOutline makes the view query the provider again; without it the old shape stays
     * until the next size change.
     */
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidateOutline()
    }

    fun setOval(oval: Boolean) {
        this.oval = oval
        invalidateOutline()
    }
}
