/*
 * Runs an app script to fetch a note's parent info, decodes the first result, and updates
 * navigation and the UI. Script errors are routed to a handler inside the flow. The decoding runs
 * on the script's dispatcher, and the UI is touched only after a parent is found.
 */
package o

import com.prirero.android.models.AppScriptInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class NoteParentInfoLoadLambda(
    private val scriptInfo: AppScriptInfo,
    private val navigation: NoteNavigation
) {
    suspend operator fun invoke() {
        val script = AppScriptRegistry.executor()
        val typeReference = NoteParentInfoTypeReference()
        val infoFlow = flow {
            AppScriptFlowBlock(script, scriptInfo).invoke(this)
        }.catch { AppScriptErrorHandler(script).invoke(this, it) }

        val parent = ParentInfoDecodingFlow(
            AppScriptMapNotNull(infoFlow),
            typeReference
        ).flowOn(script.getDispatcher())
            .firstOrNull()

        // With no parent, nothing is recorded and the UI is left as it is.
        if (parent != null) {
            navigation.recordParent(parent)
            if (navigation.navDoc.hideSessionLink()) {
                // Both branches require ui to be set, or the !! throws.
                navigation.ui!!.removeNoteParent()
            } else {
                navigation.ui!!.showNoteParent(parent.title, parent.actions)
            }
        }
    }
}
