package o

import android.view.View
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import java.util.concurrent.atomic.AtomicReference

class ScanBottomSheet(frg: ScannerNavFragment, navDoc: ScannerNavDoc, view: View?) :
    BottomSheetBase<ScannerNavDoc, ScannerNavFragment>(frg, navDoc, view) {
    private var scanResult: ScanResult? = null

    val pendingError = AtomicReference<String?>()

    override fun writer(): BottomSheetBase.Writer? {
        return null
    }

    fun show() {
        scannerFragment.openBottomSheetOnUiThread(scanResult)
        // The close button follows the result's dismissable flag each time the sheet is shown.
        updateCloseSheetButton()
    }

    fun setResult(result: ScanResult) {
        scanResult = result
    }

    fun updateCloseSheetButton() {
        // Throws NullPointerException if called before setResult, so show needs a result set
        // first.
        if (scanResult!!.isDismissable()) {
            scannerFragment.showCloseSheetButton()
        } else {
            scannerFragment.hideCloseSheetButton()
        }
    }
}
