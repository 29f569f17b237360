/*
 * Runs the checker's check on the IO dispatcher and posts the Boolean it returns into the shared
 * LiveData.
 */
package app

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LegalRequirementsCheckTask(
    private val results: MutableLiveData<Boolean>,
    private val checker: LegalRequirementsChecker
) {

    suspend fun execute() {
        val response = withContext(Dispatchers.IO) {
            checker.check()
        }
        // withContext comes back to the caller's dispatcher, and setValue needs the main thread,
        // so execute must be called from the main thread.
        results.setValue(response)
    }
}
