/*
 * Defines what a toolbar host exposes: window wiring, menu setup, and control of the icon, the
 * overflow menu and an expanded action view. A nested callback set carries events the other way.
 */
package o

import android.os.Bundle
import android.view.Menu
import android.view.Window
import androidx.appcompat.view.menu.MenuPresenter
import com.prirero.android.legalrequirements.data.LegalRequirement

interface ToolbarHost {
    // Window methods
    fun setWindowCallback(windowCallback: Window.Callback)
    fun setWindowTitle(title: CharSequence)

    fun setMenu(menu: Menu, presenterCallback: MenuPresenter.Callback)
    fun setMenuPrepared()
    fun setIcon(resId: Int)
    /**
     * The boolean queries and show/hide calls let a caller check overflow state before changing
     * it.
     */
    fun canShowOverflowMenu(): Boolean
    fun isOverflowMenuShowing(): Boolean
    fun hasExpandedActionView(): Boolean
    fun collapseActionView()
    fun showOverflowMenu(): Boolean
    fun hideOverflowMenu(): Boolean

    /**
     * Adds close, item-selection and error events to the dismissable contract.
     */
    interface Callbacks : BaseContract.Dismissable {
        fun onClose()
        fun onItemSelected(item: String)
        fun onError(message: String)
    }
}
