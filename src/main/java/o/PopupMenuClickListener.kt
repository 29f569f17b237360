package o

import android.view.View
import android.widget.PopupMenu

/**
 * Opens the menu when the view is clicked.
 */
class PopupMenuClickListener(private val popupMenu: PopupMenu) : View.OnClickListener {
    override fun onClick(view: View) {
        popupMenu.show()
    }
}
