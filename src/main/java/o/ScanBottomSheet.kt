/*
 * Keeps the current scan result for a scanner navigation fragment and drives its bottom sheet.
 * Callers store a result with setResult, then show opens the sheet and toggles the close button by
 * the result's dismissable flag.
 */
package o

import android.view.View
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import java.util.concurrent.atomic.AtomicReference

/**
 * A null view throws here, before the holder is built.
 */
class ScanBottomSheet(frg: ScannerNavFragment, navDoc: ScannerNavDoc, view: View?) :
    NavHolder<ScannerNavDoc, ScannerNavFragment>(frg, navDoc, view!!) {
    var scanResult: ScanResult? = null

    val lastScannedCode = AtomicReference<String?>()

    val pendingError = AtomicReference<String?>()

    override fun holder(): NavHolder.Holder? {
        return null
    }

    fun show() {
        fragment!!.openBottomSheetOnUiThread(scanResult!!)
        updateCloseSheetButton()
    }

    fun setResult(result: ScanResult) {
        scanResult = result
    }

    /**
     * Needs a stored result and an attached fragment, since both are force-unwrapped.
     */
    fun updateCloseSheetButton() {
        if (scanResult!!.isDismissable()) {
            fragment!!.showCloseSheetButton()
        } else {
            fragment!!.hideCloseSheetButton()
        }
    }
}
