/*
 * Base for screens driven by a nav doc: it holds the doc, the owning fragment and a Holder of
 * common views. Subclasses supply the Holder and override the setupViews, update, bind and
 * unbindViews hooks. Construction registers the view with a NavFragment and reads the platform
 * short animation time that the fade helpers use. refresh calls the hooks in a fixed order, and
 * release drops the held views and the fragment reference.
 */
package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.NavEvent
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.RenderValues
import com.tevapharm.tevameetings.R

abstract class NavHolder<ND : NavDoc, F : CoreFragment> @Suppress("UNCHECKED_CAST")
constructor(
    fragment: F, doc: ND, rootView: View
) : BaseView(fragment, rootView) {
    @JvmField
    var navDoc: ND = doc
    override var fragment: F? = fragment
    private val translator = ServiceLocator.translator()
    abstract fun holder(): Holder?
    private val animDuration: Int

    /**
     * Looks up the shared progress bar and toolbar; either may be null when the layout lacks that
     * id, and callers check before use.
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
        val typeKey = navDoc.navType.navString
        val i18n = navDoc.i18n
        var translated: String
        if (i18n != null && !i18n.isEmpty()) {
            translated = bounds.lookupIn(rawKey, i18n)
            // A lookup that returns the key unchanged counts as a miss, so a translation equal to
            // its own key falls through to the next source.
            if (translated != rawKey) {
                return translated
            }
            // The nav type's own section of i18n, for example i18n["menu"] when navString is
            // "menu"; a missing entry becomes an empty map.
            val typeKeyTranslations =
                i18n[typeKey] as Map<String, Any?>? ?: emptyMap()
            translated = bounds.lookupIn(rawKey, typeKeyTranslations)
            if (translated != rawKey) {
                return translated
            }
        }
        // For example, type "menu" with key "title" tries "menu.title" in the shared translations,
        // and only if that comes back unchanged falls back to plain "title".
        return bounds.translate("$typeKey.$rawKey").takeIf { it != "$typeKey.$rawKey" } ?: bounds.translate(rawKey)
    }

    fun translateNavKey(key: String): String {
        return translator
            .translate("${navDoc.navType.navString}.$key")
    }

    override fun applyTheme() {
        super.applyTheme()
        if (holder() == null) {
            return
        }
        if (holder()!!.progressBar != null) {
            val progressBarTheme = ThemeHelper.getInstance().theme.default
            Themer.applyProgressBar(
                "navigation_bar", holder()!!.progressBar!!, progressBarTheme
            )
        }
    }

    final override fun showLoading() {
        // Assumes holder() is non-null here, unlike applyTheme, which returns early when it is
        // null.
        if (holder()!!.progressBar != null) {
            holder()!!.progressBar!!.visibility = View.VISIBLE
        }
    }

    protected fun fadeIn(view: View?) {
        if (view != null && view.visibility != View.VISIBLE) {
            // Clearing the listener stops a running fadeOut from setting the view GONE after this
            // fade-in has made it visible.
            view.animate().setListener(null)
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(animDuration.toLong())
        }
    }

    protected fun fadeOut(view: View?) {
        // The view stays laid out while it fades and is set GONE only when the animation ends.
        view!!.animate().alpha(0f).setDuration(animDuration.toLong())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
    }

    protected fun themeToolbar() {
        val toolbar =
            holder()!!.toolbar ?: return
        Themer.applyViewWithKey(
            "tool_bar",
            holder()!!.toolbar,
            ThemeHelper.getInstance().theme.getNav(navDoc),
            ContrastModeColor.Background3
        )
        // Only an androidx Toolbar also gets navigation theming; other toolbar containers get the
        // keyed theme alone.
        if (toolbar is Toolbar) {
            Themer.applyToolbarNavigation(toolbar)
        }
    }

    /**
     * The root view the fragment returns from onCreateView.
     */
    fun rootView(): View = rootView

    /**
     * Returns the same view as rootView(), as does getLayoutView below.
     */
    fun getContentView(): View = rootView

    fun getLayoutView(): View = rootView

    /**
     * Redraws the screen from navDoc: sets the views up, fills them and themes them.
     */
    override fun refresh() {
        // Views are created, then filled from navDoc, then themed, so theming reaches the
        // populated views.
        setupViews()
        update()
        applyTheme()
    }

    open fun update() {}

    open fun setupViews() {}

    open fun unbindViews() {}

    open fun bind() {}

    open fun onDestroy() {
        unbindViews()
    }

    /**
     * Runs the events through the fragment, rendered with these values.
     */
    fun executeNavEvents(events: List<NavEvent>?, renderValues: RenderValues) {
        fragment?.executeEvents(events, renderValues)
    }

    override fun release() {
        super.release()
        // The fragment reference is cleared only when a holder exists.
        if (holder() != null) {
            holder()!!.progressBar = null
            holder()
            holder()!!.toolbar = null
            fragment = null
        }
    }

    init {
        (fragment as? NavFragment<*, *>)?.setNavView(this)
        animDuration = MainApplication.instance.resources.getInteger(
            android.R.integer.config_shortAnimTime)
    }
}
