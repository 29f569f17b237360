/*
 * Runs a participant search by sending the term to the app script executor and passing the first
 * list it emits to the controller, together with the original term.
 */
package o

import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.flow.firstOrNull

class ParticipantSearchTask(
    private val searchTerm: String?,
    private val controller: ParticipantSearchController
) {
    suspend operator fun invoke() {
        val cmd = AppScriptInfo(
            "chats/participants_search",
            mapOf("searchTerm" to (searchTerm ?: ""))
        )
        val participants: List<Map<String, Any?>>? = ServiceLocator.appScriptsExecutor()
            .executeAppScriptFlow<List<Map<String, Any?>>>(cmd)
            .firstOrNull()
        // If the flow completes without emitting, or emits null, the controller is not called.
        if (participants != null) {
            controller.showSearchResults(searchTerm, participants)
        }
    }
}
