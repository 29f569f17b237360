/*
 * Holds the duration, picture-in-picture state and optional analytics parameters of one event,
 * together with a nested style type for text item backgrounds. ItemStyle can only be built through
 * create, which reads colours, stroke, shape resource ids and insets from a style resource and
 * recycles the attributes. Its init block rejects negative insets. applyTo then turns the stored
 * values into a shape drawable, wraps it in a ripple on newer platforms and in an inset, and sets
 * the result as the view's background.
 */
package o

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.widget.TextView
import com.prirero.android.utils.analytics.events.PictureInPictureEvent

/**
 * All three values are plain mutable JVM fields, and the data class equals and hashCode use them,
 * so changing one after the object is stored in a hash-based collection changes its hash.
 */
data class PipProperty(
    @JvmField var duration: Long,
    @JvmField var state: PictureInPictureEvent.State,
    @JvmField var analyticsParams: Map<String, Any>?
) : PipPropertyBase() {

    /**
     * The constructor is private, so every instance comes from create. Any negative inset side
     * fails in init with IllegalArgumentException.
     */
    class ItemStyle private constructor(
        backgroundColor: ColorStateList?,
        textColor: ColorStateList?,
        strokeColor: ColorStateList?,
        strokeWidth: Int,
        shapeAppearance: ShapeAppearanceModel,
        inset: Rect
    ) {
        private val backgroundColor: ColorStateList?
        private val textColor: ColorStateList?
        private val strokeColor: ColorStateList?
        private val strokeWidth: Int
        private val shapeAppearance: ShapeAppearanceModel
        @JvmField
        val inset: Rect

        /**
         * Applies this CalendarItemStyle to the given TextView's background.
         *
         * @param view TextView to apply background to.
         */
        fun applyTo(view: TextView) {
            // Both drawables share one shape model. The first carries fill and stroke, and the
            // second serves only as the ripple mask, so the ripple stays inside the same shape.
            val backgroundDrawable: MaterialShapeDrawable = MaterialShapeDrawable()
            val maskDrawable: MaterialShapeDrawable = MaterialShapeDrawable()
            backgroundDrawable.setShapeAppearanceModel(shapeAppearance)
            maskDrawable.setShapeAppearanceModel(shapeAppearance)
            // Only refresh the drawable state when the fill color actually changes
            if (backgroundDrawable.drawableState.fillColor !== backgroundColor) {
                backgroundDrawable.drawableState.fillColor = backgroundColor
                backgroundDrawable.onStateChange(backgroundDrawable.state)
            }
            backgroundDrawable.setStroke(strokeWidth.toFloat(), strokeColor)
            view.setTextColor(textColor)
            // From API 21 the ripple colour is the text colour at alpha 30 of 255, about 12%
            // opacity, drawn over the background. Older versions get the plain shape drawable with
            // no ripple.
            var drawable: Drawable =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) RippleDrawable(
                    textColor!!.withAlpha(30),
                    backgroundDrawable,
                    maskDrawable
                ) else backgroundDrawable
            // The inset leaves part of the view's bounds unpainted. For example, an inset of (4,
            // 0, 4, 0) px leaves a 4 px gap at the left and right edges.
            drawable = drawable.let { InsetDrawable(it, inset.left, inset.top, inset.right, inset.bottom) }
            ViewCompat.setBackground(view, drawable)
        }

        companion object {
            @JvmStatic
            fun create(context: Context, itemStyleResId: Int): ItemStyle {
                // A zero id is rejected before obtainStyledAttributes is called.
                if (itemStyleResId == 0) {
                    throw IllegalArgumentException("Cannot create a CalendarItemStyle with a styleResId of 0")
                }
                val itemStyleAttributes: TypedArray = context.obtainStyledAttributes(itemStyleResId, R.styleable.ItemStyle)
                // The attribute indices are not read in left, top, right, bottom order: index 1
                // feeds the right inset and index 2 the top. A missing attribute gives 0 px.
                val insetLeft: Int = itemStyleAttributes.getDimensionPixelOffset(0, 0)
                val insetTop: Int = itemStyleAttributes.getDimensionPixelOffset(2, 0)
                val insetRight: Int = itemStyleAttributes.getDimensionPixelOffset(1, 0)
                val insetBottom: Int = itemStyleAttributes.getDimensionPixelOffset(3, 0)
                val inset = Rect(insetLeft, insetTop, insetRight, insetBottom)
                val backgroundColor: ColorStateList? = MaterialResources.getColorStateList(
                        context, itemStyleAttributes, 4
                )
                val textColor: ColorStateList? = MaterialResources.getColorStateList(
                        context, itemStyleAttributes, 9
                )
                val strokeColor: ColorStateList? = MaterialResources.getColorStateList(
                        context, itemStyleAttributes, 7
                )
                val strokeWidth: Int = itemStyleAttributes.getDimensionPixelSize(8, 0)
                val itemShapeAppearance: ShapeAppearanceModel =
                    ShapeAppearanceModel(
                        ShapeAppearanceModel.builder(
                            context, itemStyleAttributes.getResourceId(5, 0),
                            itemStyleAttributes.getResourceId(6, 0),
                            AbsoluteCornerSize(0f)
                        ),
                        0.toByte()
                    )
                // Recycled only after every value has been read. Reading the TypedArray after this
                // line is not allowed.
                itemStyleAttributes.recycle()
                return ItemStyle(
                    backgroundColor, textColor, strokeColor, strokeWidth, itemShapeAppearance, inset
                )
            }
        }

        init {
            if (inset.left < 0) throw IllegalArgumentException()
            if (inset.top < 0) throw IllegalArgumentException()
            if (inset.right < 0) throw IllegalArgumentException()
            if (inset.bottom < 0) throw IllegalArgumentException()
            this.inset = inset
            this.textColor = textColor
            this.backgroundColor = backgroundColor
            this.strokeColor = strokeColor
            this.strokeWidth = strokeWidth
            this.shapeAppearance = shapeAppearance
        }
    }
}
