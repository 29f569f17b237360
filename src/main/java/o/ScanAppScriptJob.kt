/*
 * Runs an app script for the scanner navigation and hands the first result to the bottom sheet,
 * then shows it. A failure is logged and resets pendingError.
 */
package o

import com.prirero.android.models.AppScriptInfo
import com.prirero.android.modules.qrscanner.ScanResult
import common.Logger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

class ScanAppScriptJob(private val appScript: AppScriptInfo, private val binary: ScanBottomSheet) {

    suspend fun run() {
        val executor = ServiceLocator.appScriptsExecutor()
        // Runs the script and converts its non-null output to a ScanResult
        val scriptResult = executor.executeAppScriptFlow<ScanResult>(appScript)
            .catch { e ->
                Logger.error(e, "scanner_nav.scan result error")
                binary.pendingError.set(null)
            }
            .firstOrNull()
        // setResult must come before show, because show dereferences scanResult with !! and would
        // throw on null.
        if (scriptResult != null) {
            binary.setResult(scriptResult)
            binary.show()
        }
    }
}
