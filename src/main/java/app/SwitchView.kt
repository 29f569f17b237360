/*
 * Draws a rounded, checkable label switch whose entire look follows one value, checkProgress,
 * running from 0 (unchecked) to 1 (checked). Styled attributes read once in init supply the
 * paints, icon, frame drawable, padding and corner radius. onMeasure builds the text layout and
 * stores viewHeight, which onDraw and the outline provider both rely on, so a measure pass must
 * come before drawing. setChecked and toggle jump checkProgress directly, while animateChecked
 * moves it through a ValueAnimator. Each change posts an invalidate, and onDraw derives fill
 * growth, text shift, text colour and icon scale from that single number.
 */
package app

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AnimationUtils
import android.widget.Checkable

import androidx.core.content.res.getDimensionOrThrow
import androidx.core.content.res.getDrawableOrThrow
import androidx.core.graphics.ColorUtils

import com.tevapharm.tevameetings.R

class SwitchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Checkable {

    /**
     * Loaded once and shared by every animator that animateChecked creates.
     */
    private val interpolator =
            AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in)

    private val strokePaint: Paint
    private val textPaint: TextPaint
    private val fillPaint: Paint
    private val thumbIcon: Drawable
    private val frame: Drawable

    /**
     * color feeds both fillPaint and strokePaint through setColor; a selectedColor of 0 means
     * onDraw keeps the text at defaultTextColor with no blend.
     */
    private var color = 0
    private var selectedColor = 0
    /**
     * Required: init throws when the attribute is absent. onMeasure reserves 4 * padding
     * horizontally, and viewHeight adds one padding above and one below the text.
     */
    private var padding = 0

    private var animator: ValueAnimator? = null
    /**
     * Holds exactly 0 or 1 except while an animator from animateChecked is running.
     */
    private var checkProgress = 0.0f

    private var text: CharSequence = ""
    /**
     * Assigned only in onMeasure, so onDraw depends on a measure pass having already run.
     */
    private lateinit var textLayout: StaticLayout
    private var cornerRadius = 0f
    /**
     * Height of the drawn pill; when the view is taller, onDraw and the outline centre the pill
     * vertically.
     */
    private var viewHeight = 0
    private var typeface: Typeface = Typeface.DEFAULT

    private var showIcon = true
    private var defaultTextColor = 0

    init {
        // Values come from the XML set, then the theme's switchViewStyle, then the DefaultFilters
        // style.
        val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.SwitchView,
                R.attr.switchViewStyle,
                R.style.DefaultFilters
        )
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = ta.getDimensionOrThrow(R.styleable.SwitchView_sv_strokeWidth)
            style = Paint.Style.STROKE
        }
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // onDraw sets textPaint.color on every frame, so this is only a starting value.
            color = defaultTextColor

            textSize = ta.getDimensionOrThrow(R.styleable.SwitchView_android_textSize)
            letterSpacing = ta.getFloat(R.styleable.SwitchView_android_letterSpacing, 0f)
            typeface = this@SwitchView.typeface
        }
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Bounds are centred on the origin so onDraw can translate to the icon's centre and scale
        // around (0,0); a 24px icon gets bounds (-12,-12,12,12).
        thumbIcon = ta.getDrawableOrThrow(R.styleable.SwitchView_sv_icon).apply {
            setBounds(
                    -intrinsicWidth / 2,
                    -intrinsicHeight / 2,
                    intrinsicWidth / 2,
                    intrinsicHeight / 2
            )
        }
        // The callback lets the frame invalidate this view, and verifyDrawable accepts it.
        frame = ta.getDrawableOrThrow(R.styleable.SwitchView_sv_frame).apply { callback = this@SwitchView }
        if (ta.hasValue(R.styleable.SwitchView_android_padding)) {
            padding = ta.getDimensionPixelSize(R.styleable.SwitchView_android_padding, 0)
        } else throw IllegalArgumentException("Attribute not defined in set.")
        setChecked(ta.getBoolean(R.styleable.SwitchView_android_checked, false))
        val show = ta.getBoolean(R.styleable.SwitchView_sv_showIcon, true)
        // showIcon starts true, so a relayout is requested only when the attribute turns the icon
        // off.
        if (showIcon != show) {
            showIcon = show
            requestLayout()
        }
        cornerRadius = ta.getDimension(R.styleable.SwitchView_sv_cornerRadius, 0f)
        ta.recycle()

        // Clips drawing to the rounded rectangle from the outline provider installed in onMeasure.
        clipToOutline = true
    }

    fun setColor(value: Int) {
        if (color != value) {
            color = value
            fillPaint.color = value
            strokePaint.color = value
            postInvalidateOnAnimation()
        }
    }

    /**
     * A value of 0 leaves the icon tint unchanged. mutate keeps the tint from reaching other
     * drawables loaded from the same resource.
     */
    fun setSelectedTextColor(value: Int) {
        selectedColor = value
        if (value != 0) {
            thumbIcon.mutate().setTint(value)
        }
    }

    /**
     * Takes effect on the next draw, since nothing is invalidated here.
     */
    fun setDefaultTextColor(value: Int) {
        defaultTextColor = value
    }

    fun setTypeface(value: Typeface) {
        if (typeface != value) {
            typeface = value
            textPaint.typeface = value
            postInvalidateOnAnimation()
        }
    }

    /**
     * Doubles as the accessibility description; requestLayout makes onMeasure rebuild textLayout.
     */
    fun setText(value: CharSequence) {
        text = value
        contentDescription = value
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val iconSize = if (showIcon) thumbIcon.intrinsicWidth else 0
        val border = (strokePaint.strokeWidth * 2).toInt()
        val horizontalPadding = 4 * padding
        // Example: icon 24, stroke 2 (border 4), padding 8 (32) gives an overhead of 60.
        val overheadSize = iconSize + border + horizontalPadding

        // Width left for text, clamped to 0 when the spec is narrower than the overhead; an
        // unbounded spec gets a fixed 1000px budget.
        val remaining = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> MeasureSpec.getSize(widthMeasureSpec) - overheadSize
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec) - overheadSize
            MeasureSpec.UNSPECIFIED -> 1000
            else -> 1000
        }.coerceAtLeast(0)

        // The Builder path limits text to one ellipsized line; the older constructor ellipsizes at
        // the same width.
        textLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, textPaint, remaining)
                    .apply {
                        setAlignment(Layout.Alignment.ALIGN_CENTER)
                        setLineSpacing(/* add= */ 0f, /* mult= */ 1f)
                        setIncludePad(true)
                        setMaxLines(1)
                        setEllipsize(TextUtils.TruncateAt.END)
                    }
                    .build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(
                    text,
                    0,
                    text.length,
                    textPaint,
                    remaining,
                    Layout.Alignment.ALIGN_CENTER,
                    1f,
                    0f,
                    true,
                    TextUtils.TruncateAt.END,
                    remaining
            )
        }

        viewHeight = padding + textLayout.height + padding

        val textWidth = maxLineWidth(textLayout)
        // Half of the text budget that the widest line leaves unused.
        val sideWidth = (remaining - textWidth) / 2

        // Example: remaining 300 and text 80 give side 110; 80 < 110, so width is 80 + overhead.
        // Text 100 gives side 100, which is not less, so width is 200 + overhead.
        val width = textWidth.let {
            if (it < sideWidth) it else it + sideWidth
        } + overheadSize
        setMeasuredDimension(
                width,
                viewHeight.coerceAtLeast(suggestedMinimumHeight)
        )
        // The frame covers only the pill; onDraw draws it after translating down to the pill's
        // top.
        frame.setBounds(0, 0, width, viewHeight)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Capping the radius at half the pill height keeps the corners at most a
                // semicircle; offset centres the pill in a taller view.
                val radius = cornerRadius.coerceAtMost(viewHeight / 2f)
                val offset = ((view.height - viewHeight) / 2).coerceAtLeast(0)
                outline.setRoundRect(0, offset, view.width, offset + viewHeight, radius)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val top = ((height - viewHeight) / 2f).coerceAtLeast(0f)
        val layer = canvas.save()
        canvas.translate(0f, top)
        try {
            val stroke = strokePaint.strokeWidth
            val iconWidth = thumbIcon.intrinsicWidth / 2f
            // Insetting by half the stroke keeps the stroked outline inside the pill.
            val offset = stroke / 2f
            val radius = cornerRadius.coerceAtMost((viewHeight - stroke) / 2f)
            val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL

            // The outline is dropped once fully checked, when the fill covers the pill.
            if (checkProgress < 1f) {
                canvas.drawRoundRect(
                        offset,
                        offset,
                        width - offset,
                        viewHeight - offset,
                        radius,
                        radius,
                        strokePaint
                )
            }
            // The circle sits at the unchecked icon position, and its radius grows with progress.
            // Example: width 200, iconWidth 12, stroke 2 gives radius 14 at 0, 107 at 0.5 and 200
            // at 1. Since the centre is near x = 22, the final circle covers the pill, and outline
            // clipping shapes it.
            if (showIcon) {
                canvas.drawCircle(
                        if (!isRtl) padding.toFloat() + stroke + iconWidth
                        else width - padding.toFloat() - stroke - iconWidth,
                        viewHeight / 2f,
                        iconWidth + stroke + (width.toFloat() - (iconWidth + stroke)) *
                        checkProgress,
                        fillPaint
                )
            } else {
                // Without an icon the whole pill is filled at every progress value.
                canvas.drawRoundRect(
                        offset,
                        offset,
                        width - offset,
                        viewHeight - offset,
                        radius,
                        radius,
                        fillPaint
                )
            }

            val layoutWidth = textLayout.width
            val requiredTextWidth = maxLineWidth(textLayout)
            // textLayout centre-aligns within its full width, so shifting left by half the slack
            // puts the text's left edge at the translate point.
            val offsetTranslation = ((layoutWidth - requiredTextWidth) / 2)

            // In LTR the icon space shrinks from the full icon width to 0 as progress rises,
            // sliding the text toward the start. In RTL it grows instead.
            val iconPadding = if (showIcon) {
                (if (!isRtl) 1f - checkProgress else checkProgress) *
                        thumbIcon.intrinsicWidth
            } else 0f

            val textLayer = canvas.save()
            canvas.translate(
                    padding.toFloat() * 2f + stroke + iconPadding - offsetTranslation,
                    (viewHeight - textLayout.height) / 2f
            )
            // Example: progress 0.5 gives the ARGB midpoint between the two colours.
            textPaint.color = if (selectedColor == 0 || checkProgress <= 0f) {
                defaultTextColor
            } else {
                ColorUtils.blendARGB(
                        defaultTextColor,
                        selectedColor,
                        checkProgress
                )
            }
            try {
                textLayout.draw(canvas)
            } finally {
                canvas.restoreToCount(textLayer)
            }
            // The checked icon appears at the end side, scaled about its centre from 0 to full
            // size with progress.
            if (showIcon && checkProgress > 0f) {
                val thumbmLayer = canvas.save()
                val x = width - stroke - padding.toFloat() - iconWidth
                // In RTL the x position is mirrored across the view width.
                canvas.translate(if (!isRtl) x else width - x, viewHeight / 2f)
                try {
                    val progressLayer = canvas.save()
                    canvas.scale(checkProgress, checkProgress, 0f, 0f)
                    thumbIcon.draw(canvas)
                    canvas.restoreToCount(progressLayer)
                } finally {
                    canvas.restoreToCount(thumbmLayer)
                }
            }
            // Drawn last, so the frame's state visuals sit over the fill, text and icon.
            frame.draw(canvas)
        } finally {
            canvas.restoreToCount(layer)
        }
    }

    /**
     * Starts from the current checkProgress, so reversing mid-animation continues from where the
     * switch is. Cancelling a running ValueAnimator also runs its onAnimationEnd, which skips the
     * old target and old onEnd once the animator was cancelled.
     */
    fun animateChecked(checked: Boolean, onEnd: (() -> Unit)?) {
        // When progress already equals the target, nothing starts and onEnd is never invoked.
        val target = if (checked) 1f else 0f
        if (target != checkProgress) {
            animator?.cancel()
            animator = ValueAnimator.ofFloat(checkProgress, target).apply {
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Float
                    if (checkProgress != value) {
                        checkProgress = value
                        postInvalidateOnAnimation()
                    }
                }
                addListener(object : Animator.AnimatorListener {
                    private var cancelled = false

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        if (cancelled) return
                        // Snaps exactly to 0 or 1, so isChecked reports the final state.
                        setProgress(target)
                        onEnd?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        cancelled = true
                    }

                    override fun onAnimationStart(animation: Animator) {}
                })
                interpolator = this@SwitchView.interpolator
                // Checking runs for 350 ms and unchecking for 200 ms.
                duration = if (checked) 350 else 200
                start()
            }
        }
    }

    /**
     * Only an exact 1 counts, so mid-animation values report unchecked.
     */
    override fun isChecked(): Boolean {
        return checkProgress == 1f
    }

    /**
     * A running animator is left alone, and its next update overwrites this value.
     */
    override fun setChecked(checked: Boolean) {
        val progress = if (checked) 1f else 0f
        if (checkProgress != progress) {
            checkProgress = progress
            postInvalidateOnAnimation()
        }
    }

    override fun toggle() {
        // Any nonzero progress, including mid-animation values, goes to 0.
        val progress = if (checkProgress == 0f) 1f else 0f
        if (checkProgress != progress) {
            checkProgress = progress
            postInvalidateOnAnimation()
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || who == frame
    }

    /**
     * Forwards states such as pressed and focused so a stateful frame can show them.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        frame.state = drawableState
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        frame.jumpToCurrentState()
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        frame.setHotspot(x, y)
    }

    /**
     * Returns the widest line's width, truncated to whole pixels.
     */
    private fun maxLineWidth(layout: StaticLayout): Int {
        var requiredWidth = 0f
        for (i in 0 until layout.lineCount) {
            requiredWidth = requiredWidth.coerceAtLeast(layout.getLineWidth(i))
        }
        return requiredWidth.toInt()
    }

    /**
     * Called only from the animator's end listener.
     */
    private fun setProgress(progress: Float) {
        if (checkProgress != progress) {
            checkProgress = progress
            postInvalidateOnAnimation()
        }
    }
}
