package core

import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference

/**
 * The fragment manager app-wide dialogs are shown in: PrireRoActivity attaches its own on start.
 */
object DialogHost {

    private var fragmentManager = WeakReference<FragmentManager>(null)

    @JvmStatic
    fun attach(fragmentManager: FragmentManager) {
        this.fragmentManager = WeakReference(fragmentManager)
    }
}
