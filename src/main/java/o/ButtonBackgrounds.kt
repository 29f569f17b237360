/*
 * Builds and maintains the layered background drawable of a MaterialButton. MaterialButtonHelper
 * is created with the button and a shape model, and its inset, stroke, tint and ripple fields are
 * set on it. buildBackground then assembles a stroked fill under a transparent overlay frame,
 * wrapped in a ripple and insets. The result is kept in layerDrawable, and getInnerLayer and
 * getBottomLayer walk it by fixed layer indices. Until buildBackground has run, updateShapeModel
 * and updateStrokes find no layers and do nothing.
 */
package o

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import com.google.android.material.button.MaterialButton

class ButtonBackgrounds : ButtonBackgroundsBase() {
    @JvmField
    var label: String? = null

    /**
     * The primary constructor is private, so callers must use the secondary constructor, which
     * sets both lateinit properties before any method can read them.
     */
    class MaterialButtonHelper private constructor() {

        lateinit var button: MaterialButton
        lateinit var shapeModel: ShapeModel

        @JvmField var insetLeft: Int = 0
        @JvmField var insetTop: Int = 0
        @JvmField var insetRight: Int = 0
        @JvmField var insetBottom: Int = 0

        @JvmField var baseInset: Int = 0
        @JvmField var isEnabled: Boolean = false
        @JvmField var strokeWidth: Int = 0

        @JvmField var cornerRadius: Int = 0

        /**
         * Holds the outer drawable from the last buildBackground: the RippleDrawable on API 21 and
         * up, otherwise the LayerDrawable inside the InsetDrawable. Every layer lookup depends on
         * this structure.
         */
        private var layerDrawable: LayerDrawable? = null
        @JvmField var rippleMask: Drawable? = null

        @JvmField var strokeColor: ColorStateList? = null
        @JvmField var rippleColor: ColorStateList? = null
        @JvmField var tintMode: PorterDuff.Mode? = null
        @JvmField var backgroundTint: ColorStateList? = null
        @JvmField var shouldResolveColor: Boolean = false
        /**
         * When true, updateInsets changes the insets and padding without rebuilding the
         * background.
         */
        @JvmField var suppressUpdate: Boolean = false
        @JvmField var isInitialized: Boolean = false

        constructor(button: MaterialButton, shapeModel: ShapeModel) : this() {
            this.shouldResolveColor = false
            this.suppressUpdate = false
            this.isInitialized = false
            this.button = button
            this.shapeModel = shapeModel
        }

        /**
         * Each call creates new drawables and replaces layerDrawable and rippleMask, so layers
         * fetched before the call no longer belong to the current background.
         */
        fun buildBackground(): Drawable {
            val background: ShapedDrawable = ShapedDrawable(this.shapeModel)

            background.initializeForContext(this.button.context)

            DrawableTints.applyTintList(background, this.backgroundTint)

            this.tintMode?.let {
                DrawableTints.applyTintMode(background, it)
            }

            background.applyStrokeList(this.strokeWidth, this.strokeColor)

            // Has the same shape as the background and is filled transparent, so only its stroke
            // shows: the resolved theme color, or transparent when shouldResolveColor is false.
            val selectedOverlayFrame: ShapedDrawable = ShapedDrawable(this.shapeModel)

            selectedOverlayFrame.setTint(Color.TRANSPARENT)

            selectedOverlayFrame.applyStrokeColor(
                this.strokeWidth.toFloat(), if (this.shouldResolveColor) {
                    // Theme attribute resource id of the overlay stroke color
                    ThemeColors.Resolver.resolveColor(
                            this.button.context,
                            2130968822,
                            this.button::class.java.canonicalName)
                } else {
                    Color.TRANSPARENT
                })
            // The layer order matters in both branches: index 0 is the overlay frame and index 1
            // the filled background, which getInnerLayer relies on.
            if (MaterialButtonHelper.isLollipop) {
                // As the ripple mask, this same-shaped drawable limits the ripple to the button's
                // shape.
                this.rippleMask = ShapedDrawable(this.shapeModel)
                DrawableTints.applyTint(this.rippleMask, -1)

                val rippleColor = RippleColors.forRipple(this.rippleColor)

                return RippleDrawable(
                        rippleColor,
                        InsetDrawable(
                                LayerDrawable(arrayOf<Drawable>(selectedOverlayFrame, background)),
                                this.insetLeft,
                                this.insetTop,
                                this.insetRight,
                                this.insetBottom,
                        ),
                        this.rippleMask
                ).also { layerDrawable = it }
            } else {
                // Below API 21 the ripple is a third layer drawn on top, tinted with the ripple
                // colors, and the insets wrap the whole stack.
                this.rippleMask =
                    CompatRippleDrawable(this.shapeModel).also {
                        DrawableTints.applyTintList(it,
                                RippleColors.forRipple(this.rippleColor))
                    }

                return InsetDrawable(
                        LayerDrawable(arrayOf(selectedOverlayFrame, background, this.rippleMask))
                                .also { layerDrawable = it },
                        this.insetLeft,
                        this.insetTop,
                        this.insetRight,
                        this.insetBottom
                )
            }
        }

        /**
         * selectFirst true returns the overlay frame, false the filled background. On API 21 and
         * up it unwraps RippleDrawable layer 0 to the InsetDrawable and then to its LayerDrawable;
         * otherwise layerDrawable already is that LayerDrawable. Returns null before
         * buildBackground has run.
         */
        fun getInnerLayer(selectFirst: Boolean): ShapedDrawable? {
            layerDrawable?.let {
                return if (it.numberOfLayers > 0) {
                    if (MaterialButtonHelper.isLollipop) {
                        ((it.getDrawable(0) as InsetDrawable).drawable as LayerDrawable)
                                .getDrawable(if (selectFirst) 0 else 1) as ShapedDrawable
                    } else {
                        it.getDrawable(if (selectFirst) 0 else 1) as ShapedDrawable
                    }
                } else {
                    null
                }
            } ?: return null
        }

        /**
         * Padding is read before the insets change and is then shifted by exactly the inset
         * difference. Example: paddingTop 10 and insetTop changed from 6 to 4 give a new
         * paddingTop of 10 + 4 - 6 = 8.
         */
        fun updateInsets(newInsetTop: Int, newInsetBottom: Int) {
            val paddingStart = ViewPaddings.getPaddingStart(this.button)
            val paddingTop: Int = this.button.paddingTop
            val paddingEnd: Int = ViewPaddings.getPaddingEnd(this.button)
            val paddingBottom: Int = this.button.paddingBottom
            val oldInsetTop = this.insetTop
            val oldInsetBottom = this.insetBottom
            this.insetBottom = newInsetBottom
            this.insetTop = newInsetTop
            if (!this.suppressUpdate) {
                this.button.write(this.buildBackground())
                // The freshly built background layer needs cornerRadius applied again, because
                // buildBackground does not set it.
                getInnerLayer(false)?.setCornerRadius(this.cornerRadius)
            }
            ViewPaddings.setPaddingRelative(this.button, paddingStart, (paddingTop + newInsetTop) - oldInsetTop, paddingEnd,
                    (paddingBottom + newInsetBottom) - oldInsetBottom)
        }

        /**
         * All three layers come from the current layerDrawable, and any layer that is missing is
         * skipped.
         */
        fun updateShapeModel(shapeModel: ShapeModel) {
            val backgroundLayer = getInnerLayer(false)
            val overlayLayer = getInnerLayer(true)
            val bottomLayer: ShapeModelTarget? = getBottomLayer()
            backgroundLayer?.let {
                it.setShapeAppearanceModel(shapeModel)
            }
            overlayLayer?.let {
                it.setShapeAppearanceModel(shapeModel)
            }
            bottomLayer?.let {
                it.setShapeAppearanceModel(shapeModel)
            }
        }

        fun updateStrokes() {
            // Stays 0 when shouldResolveColor is false, which matches the transparent stroke that
            // buildBackground gives the overlay.
            var overlayColor = 0

            val backgroundLayer: ShapedDrawable? = getInnerLayer(false)
            val overlayLayer: ShapedDrawable? = getInnerLayer(true)
            // The overlay is restroked only when the background layer also exists.
            if (backgroundLayer != null) {
                backgroundLayer.applyStrokeList(this.strokeWidth, this.strokeColor)
                if (overlayLayer != null) {
                    val width = this.strokeWidth.toFloat()
                    if (this.shouldResolveColor) {
                        overlayColor = ThemeColors.Resolver.resolveColor(this.button.context, 2130968822, this.button.javaClass.canonicalName)
                    }
                    overlayLayer.applyStrokeColor(width, overlayColor)
                }
            }
        }

        /**
         * With exactly two layers, as in the RippleDrawable with content and mask, it returns
         * index 1. With more layers, as in the pre-21 stack, it returns index 2, the compat
         * ripple. With fewer than two it returns null.
         */
        private fun getBottomLayer(): ShapeModelTarget? {
            layerDrawable?.let {
                return if (it.numberOfLayers <= 1) {
                    null
                } else if (!(it.numberOfLayers > 2)) {
                    it.getDrawable(1) as ShapeModelTarget
                } else {
                    it.getDrawable(2) as ShapeModelTarget
                }
            } ?: return null
        }

        companion object {
            /**
             * Chooses between the platform RippleDrawable path and the compat layer path in every
             * build and lookup.
             */
            @JvmField
            val isLollipop: Boolean = Build.VERSION.SDK_INT >= 21
        }
    }
}
