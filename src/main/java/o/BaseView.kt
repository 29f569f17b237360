package o

import android.view.View
import com.prirero.android.fragments.CoreFragment

/**
 * The view part of a screen: the root view it draws into, with the theme, loading and release
 * steps its subclasses extend.
 */
abstract class BaseView(open val fragment: CoreFragment?, val rootView: View) {

    /**
     * Looks views up under root.
     */
    open class ViewHolder(@JvmField val root: View)

    open fun applyTheme() {}

    open fun showLoading() {}

    open fun refresh() {}

    open fun release() {}
}
