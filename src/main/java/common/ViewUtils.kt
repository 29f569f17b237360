/*
 * Collects view helpers: debounced click and text listeners, visibility and scale-animation
 * extensions, reparenting, activity lookup through context wrappers, divider and touch-feedback
 * styling, and a one-shot insets request on attach. The class itself implements Glide's DiskCache
 * with no storage: get always returns null, and put, delete and clear do nothing. Each debouncer
 * keeps its timing in its own instance, so every view or field needs a separate listener.
 */
package common

import android.content.Context
import android.content.ContextWrapper
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.graphics.Color
import android.util.TypedValue
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import com.prirero.android.PrireRoActivity
import o.ScaleXUpdateListener
import o.ScaleYUpdateListener
import java.io.File

class ViewUtils : DiskCache {
    /**
     * Removes itself on the first attach, so insets are requested once per registration and a
     * later re-attach does nothing.
     */
    class ApplyInsetsOnAttach : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            v.requestApplyInsets()
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    }
    /**
     * latest is shared with deliver, so a delayed delivery sends the text as it is when the
     * runnable runs. Posted deliveries run on the main looper.
     */
    class DebouncedTextWatcher(private val delay: Long, private val listener: (String) -> Unit) : TextWatcher {
        private var lastTime = 0L
        private val handler = Handler(Looper.getMainLooper())
        private var latest = ""
        private val deliver = Runnable { listener(latest) }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Fires at once when more than delay ms have passed since the previous edit. Otherwise
            // the latest text is delivered once delay ms pass with no further edit, so steady
            // typing keeps postponing it.
            latest = s.toString()
            handler.removeCallbacks(deliver)
            // With delay 500, an edit at 0 ms fires at once, since lastTime starts at 0. An edit
            // at 200 ms posts for 700 ms, and one at 600 ms cancels that and reposts for 1100 ms.
            // The removeCallbacks above keeps at most one delivery pending.
            if (SystemClock.elapsedRealtime() - lastTime > delay) {
                deliver.run()
            } else {
                handler.postDelayed(deliver, delay)
            }
            lastTime = SystemClock.elapsedRealtime()
        }
    }
    companion object {
        // Only the first two values are used as the animation range.
        fun View.scaleXAnimator(vararg values: Float): ValueAnimator {
            // copyOf(2) pads with 0f, so scaleXAnimator(1.5f) animates from 1.5 to 0.
            return ValueAnimator.ofFloat(*values.copyOf(2)).apply {
                addUpdateListener(ScaleXUpdateListener(this@scaleXAnimator))
            }
        }

        fun View.scaleYAnimator(vararg values: Float): ValueAnimator {
            return ValueAnimator.ofFloat(*values.copyOf(2)).apply {
                addUpdateListener(ScaleYUpdateListener(this@scaleYAnimator))
            }
        }
        fun View.show() {
            visibility = View.VISIBLE
        }

        fun View.gone() {
            visibility = View.GONE
        }

        fun View.setVisibleOrGone(visible: Boolean) {
            visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun View.setVisibleOrInvisible(visible: Boolean) {
            visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }

        fun View.setOnClickDebounced(delay: Long = 500L, action: () -> Unit){
            setOnClickListener(DebouncedClickListener(delay, action))
        }

        fun View.setOnClickWithDelay(delay: Long, action: () -> Unit){
            setOnClickListener(DebouncedClickListener(2000, action))
        }

        fun EditText.setOnTextChangedDebounced(listener: (String) -> Unit) {
            addTextChangedListener(DebouncedTextWatcher(500L, listener))

        }
        /**
         * Nothing happens when newParent is already the parent. Otherwise the view leaves its
         * current ViewGroup first, because addView throws for a child that still has a parent.
         */
        fun View.moveTo(newParent: ViewGroup): Unit = when (parent) {
            newParent -> {}
            else -> {
                (parent as? ViewGroup)?.removeView(this)
                newParent.addView(this)
            }
        }

        // Unwraps ContextWrappers until a PrireRoActivity is found.
        tailrec fun findActivity(context: Context): PrireRoActivity? {
            if (context is PrireRoActivity) {
                return context
            } else {
                // Returns null once a context is neither a PrireRoActivity nor a ContextWrapper,
                // such as the base context of an Application.
                return (context as? ContextWrapper)?.baseContext?.let { findActivity(it) }
            }
        }

        fun View.findActivity(): PrireRoActivity? = context?.let { findActivity(it) }

        /**
         * Adds a one-pixel line of the colour (a "#rrggbb" string) at the end of the container.
         */
        @JvmStatic
        fun addDivider(container: ViewGroup, color: String) {
            val divider = View(container.context)
            // parseColor throws IllegalArgumentException for an unreadable string, and the divider
            // is then never added.
            divider.setBackgroundColor(Color.parseColor(color))
            container.addView(divider, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        }

        /**
         * Gives a view used as a button the theme's touch feedback as its background.
         */
        @JvmStatic
        fun applyStyle(view: View) {
            val outValue = TypedValue()
            view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            // If the theme lacks the attribute, resourceId stays 0 and setBackgroundResource(0)
            // removes the background.
            view.setBackgroundResource(outValue.resourceId)
        }
    }
    /**
     * Drops clicks that come within delay ms of the last accepted one. The time is stamped after
     * action returns, so a slow action lengthens the window and a throwing one leaves lastClick
     * unchanged. With delay 500, clicks at 0, 300 and 600 ms run at 0 and 600.
     */
    class DebouncedClickListener(private val delay: Long, private val action: () -> Unit) : View.OnClickListener {

        private var lastClick = 0L

        override fun onClick(v: View) {

            if (SystemClock.elapsedRealtime() - lastClick < delay) {
                return
            }

            action.invoke()
            lastClick = SystemClock.elapsedRealtime()
        }
    }

    override fun get(key: Key): File? {
        return null
    }

    override fun put(key: Key, writer: DiskCache.Writer) {
    }

    override fun delete(key: Key) {
    }

    override fun clear() {
    }
}
