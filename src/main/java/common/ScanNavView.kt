package common

import android.view.View
import android.widget.TextView
import com.prirero.android.fragments.ScanNavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.tevapharm.tevameetings.R
import o.NavHolder

/**
 * The view part of the scan screen: the hint above the camera area; a scanned text goes to the
 * fragment.
 */
class ScanNavView(fragment: ScanNavFragment, navDoc: NavDoc, root: View) :
    NavHolder<NavDoc, ScanNavFragment>(fragment, navDoc, root) {

    private val holder = Holder(root)

    init {
        holder.scanText?.text = translate("instantiation.scan.hint")
    }

    override fun holder(): Holder = holder

    fun onScanned(result: String) {
        fragment?.onScanned(result)
    }

    inner class Holder(root: View) : NavHolder.Holder(root) {
        val scanText: TextView? = root.findViewById(R.id.scan_text)
    }
}
