/*
 * Runs an app script and, if it yields a result, stores it on the scan bottom sheet and opens the
 * sheet. Errors are logged and clear the sheet's pending error instead.
 */
package o

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.modules.qrscanner.ScanResult
import common.Logger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

class DismissAppScriptJob(private val appScript: AppScriptInfo, private val sheet: ScanBottomSheet) {

    suspend fun run() {
        val executor = ServiceLocator.appScriptsExecutor()
        // Runs the script and converts its non-null output to a ScanResult
        val scriptResult = executor.executeAppScriptFlow<ScanResult>(appScript)
            .catch { e ->
                Logger.error(e, "Bottom sheet dismiss result error: ")
                sheet.pendingError.set(null)
            }
            .firstOrNull()
        // After catch, a failing flow completes empty, so firstOrNull gives null and the sheet is
        // left untouched.
        if (scriptResult != null) {
            sheet.setResult(scriptResult)
            sheet.show()
        }
    }
}
