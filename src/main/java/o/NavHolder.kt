package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R

abstract class NavHolder<ND : NavDoc, F : NavFragment> @Suppress("UNCHECKED_CAST")
constructor(
    fragment: F, doc: ND, rootView: View
) : BaseView(fragment, rootView) {
    var doc: ND = doc
    open var fragment: F? = fragment
    /**
     * May return null. applyTheme and release check for it, while showLoading and themeToolbar
     * assume a holder.
     */
    abstract fun holder(): Holder?
    private val animDuration: Int

    /**
     * rootView must be non-null; it is asserted here.
     */
    open class Holder(rootView: View?) : BaseView.ViewHolder(rootView!!) {
        var progressBar: ProgressBar?
        var toolbar: ViewGroup?

        init {
            progressBar = root.findViewById(R.id.loading_progressBar)
            rootView!!.findViewById<View>(R.id.button_container)
            toolbar = rootView.findViewById(R.id.toolbar)
        }
    }

    /**
     * Looks the key up in the doc's own i18n map, then in its nav-type section,
     * before falling back to the shared translations.
     */
    fun translate(rawKey: String): String {
        val bounds =
            translator
        val typeKey = doc.navType.typeKey
        val i18n = doc.i18n
        var translated: String
        // Lookup order is the doc's top-level i18n, then its nav-type section, then the shared
        // translations. A result equal to rawKey counts as not found.
        if (i18n != null && !i18n.isEmpty()) {
            translated = bounds.translate(rawKey, i18n)
            if (translated != rawKey) {
                return translated
            }
            val typeKeyTranslations =
                i18n[typeKey] as Map<String, Any>
            translated = bounds.translate(rawKey, typeKeyTranslations)
            if (translated != rawKey) {
                return translated
            }
        }
        return bounds.translateForType(rawKey, typeKey)
    }

    fun translateNavKey(key: String): String {
        return translator
            .translateForType(key, doc.navType.typeKey)
    }

    override fun applyTheme() {
        super.applyTheme()
        if (holder() == null) {
            return
        }
        if (holder()!!.progressBar != null) {
            val progressBarTheme = ThemeHelper.instance().currentTheme().default
            Themer.themeProgressBar(
                "navigation_bar", holder()!!.progressBar, progressBarTheme
            )
        }
    }

    final override fun showLoading() {
        if (holder()!!.progressBar != null) {
            holder()!!.progressBar!!.visibility = View.VISIBLE
        }
    }

    protected fun fadeIn(view: View?) {
        if (view != null && view.visibility != View.VISIBLE) {
            // Clears a pending fadeOut listener, which would otherwise set the view GONE after
            // this fade-in starts.
            view.animate().setListener(null)
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(animDuration.toLong())
        }
    }

    protected fun fadeOut(view: View?) {
        // The view stays visible until the fade ends and only then becomes GONE.
        view!!.animate().alpha(0f).setDuration(animDuration.toLong())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
    }

    protected fun themeToolbar() {
        // Without a toolbar nothing is themed.
        val toolbar =
            holder()!!.toolbar ?: return
        Themer.themeView(
            "tool_bar",
            holder()!!.toolbar,
            ThemeHelper.instance().currentTheme().getNav(doc),
            ContrastModeColor.Background3
        )
        // Only an AppCompat Toolbar gets the extra toolbar theming.
        if (toolbar is Toolbar) {
            Themer.themeToolbar(toolbar)
        }
    }

    override fun release() {
        super.release()
        if (holder() != null) {
            // Drops view and fragment references, but only when a holder exists.
            holder()!!.progressBar = null
            holder()
            holder()!!.toolbar = null
            fragment = null
        }
    }

    init {
        // Registers this view with its fragment during construction. The fade length is the
        // platform's short animation time.
        fragment.setNavView(this)
        animDuration = ApplicationHolder.context.resources.getInteger(
            android.R.integer.config_shortAnimTime)
    }
}
