/*
 * Shows the current color as a swatch with hex, HSL and RGB labels, next to a swatch for the
 * previous color. Setting currentColor fades the current swatch from the old color to the new one
 * and rewrites all three labels. The label text color is taken from palette, or black for colors
 * that are not fully opaque. Setting previousColor only repaints its own swatch. Tapping that
 * swatch routes it through the currentColor setter and then reports it to onPreviousColorSelected.
 */
package com.pspdfkit.framework.ui.inspector

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.palette.graphics.Palette
import com.pspdfkit.framework.ColorFormatter
import com.pspdfkit.framework.TransparencyBackground
import com.pspdfkit.framework.UiUtils
import com.tevapharm.tevameetings.R
import common.ColorConversions

/** Displays current color and hold last selected color. */
class ColorPreviewView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    /** Callback to invoke when previous color gets selected. */
    var onPreviousColorSelected: ColorSelectionListener? = null

    // Holds the latest fade. A new color ends it before a new one is created.
    private var colorAnimator: ValueAnimator? = null

    // Swatch of the current color, used to pick a readable text color.
    private var palette = Palette.RemoteActionCompatParcelizer(Color.BLACK)

    /** The previous color. */
    var previousColor: Int = Color.BLACK
        set(previousColor) {
            field = previousColor
            previousColorView.setBackgroundColor(previousColor)
        }

    /** Gets the current display color. */
    var currentColor: Int = Color.BLACK
        set(currentColor) {
            // Only a real change is animated, but the labels below are rewritten even when the
            // color is the same.
            if (field != currentColor) {
                if (colorAnimator != null) {
                    // end() jumps the fade to its target, which equals field, so the next fade
                    // starts where the swatch already is.
                    colorAnimator!!.end()
                }

                colorAnimator =
                    ValueAnimator.ofObject(
                        ArgbEvaluator(), field, currentColor
                    )
                        .apply {
                            // The fade takes 160 ms.
                            duration = 160
                            // ArgbEvaluator between two Int colors yields Int ARGB values, so the
                            // cast holds.
                            addUpdateListener { animation ->
                                currentColorView.setBackgroundColor(animation.animatedValue as Int)
                            }
                            start()
                        }
            }

            // Decide if we need to use white or black text on top of this color.
            palette = Palette.RemoteActionCompatParcelizer(currentColor)
            var textColor: Int
            val colorAlpha = Color.alpha(palette.IconCompatParcelizer)
            // Only a fully opaque value (alpha 255) goes through palette.read() and takes
            // palette.write as the text color; any translucency gives black.
            if (colorAlpha == 255) {
                palette.read()
                textColor = palette.write
            } else {
                textColor = Color.BLACK
            }

            // Assigned only after the animator is built, because the animator takes the old field
            // as its start value.
            field = currentColor

            val hexColor = ColorFormatter.formatColor(currentColor, true, false)
            hexTitle.text = hexColor
            hexTitle.setTextColor(textColor)

            // Saturation and lightness are scaled by 100 and truncated, and hue is truncated too.
            // For example, a saturation of 0.456 shows as 45.
            val hsl = FloatArray(3)
            ColorConversions.colorToHsl(currentColor, hsl)

            val hslName = UiUtils.getLocalizedString(context, R.string.pspdf__color_picker_hsl)
            val hslCode = String.format(
                "%s %d %d %d", hslName, hsl[0].toInt(), (hsl[1] * 100).toInt(), (hsl[2] * 100).toInt()
            )
            hslTitle.text = hslCode
            hslTitle.setTextColor(textColor)

            val rgbName = UiUtils.getLocalizedString(context, R.string.pspdf__color_picker_rgb)
            // Alpha is left out; each channel prints as 0–255.
            val rgbCode = String.format(
                "%s %d %d %d", rgbName, Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor)
            )
            rgbTitle.text = rgbCode
            rgbTitle.setTextColor(textColor)
        }

    private val hexTitle: TextView
    private val hslTitle: TextView
    private val rgbTitle: TextView

    private val currentColorView: View
    private val previousColorView: View

    init {

        LayoutInflater.from(context).inflate(R.layout.pspdf__color_preview_view, this)
        background = TransparencyBackground(context, 0, 0)
        orientation = HORIZONTAL

        hexTitle = findViewById(R.id.pspdf__hex_title)
        hslTitle = findViewById(R.id.pspdf__hsl_title)
        rgbTitle = findViewById(R.id.pspdf__rgb_title)
        currentColorView = findViewById(R.id.pspdf__current_color_view)
        previousColorView = findViewById(R.id.pspdf__previous_color_view)

        previousColorView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // The swatch and labels are updated before the listener runs; with no listener
                // set, only the display changes.
                currentColor = previousColor
                onPreviousColorSelected?.onColorSelected(previousColor)
            }
        })
    }

    /**
     * Used to react when an alternative color is selected.
     */
    fun interface ColorSelectionListener {
        /**
         * Called when a new alternative color is selected
         *
         * @param color the newly selected color.
         */
        fun onColorSelected(color: Int)
    }
}
