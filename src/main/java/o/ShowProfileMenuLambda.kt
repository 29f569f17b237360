/*
 * Asks for one participant's business-card request state, then builds and shows a themed popup
 * menu whose items call the view model's actions. The flow is collected to completion before the
 * menu is built, so the menu appears only once the query has finished or failed. The
 * add-to-contacts item stays visible only when the reported state for this peer is the string
 * "none". If the flow throws, that item is hidden.
 */
package o

import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.view.ContextThemeWrapper
import com.prirero.android.models.AppScriptInfo
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.flow.catch

/** Shows the popup menu for a call participant. */
internal class ShowProfileMenuLambda(
    private val sharing: VideoCallParticipantsViewModel,
    private val peerId: String,
    private val name: String,
    private val anchor: View
) {
    suspend operator fun invoke() {
        // Stays true if the flow emits nothing or emits no "states" map; a thrown error or any
        // state other than "none", including a missing entry, sets it false.
        var showBusinessCards = true

        val info = AppScriptInfo(
            "business-cards/request-states", mapOf("peerIds" to arrayOf(peerId))
        )
        val executor = sharing.appScriptsExecutor

        executor.executeAppScriptFlow<Map<String, Any>>(info)
            .catch {
                showBusinessCards = false
            }.collect { value ->
                (value["states"] as? Map<*, *>)?.let { states ->
                    showBusinessCards = "none" == states[peerId] as? String
                }
            }

        val rawLabel = sharing.trHelper.translate("video_calls.labels.open_profile")
        // The translated label is a template, and the participant's name fills its fname
        // placeholder.
        val nameLabel: String = TemplateRenderer.render(rawLabel, mapOf<String, Any>("fname" to name), null)

        val context = ContextThemeWrapper(
            anchor.context, R.style.videoCallPaxPopupMenuStyle
        )
        val menu = PopupMenu(context, anchor)

        menu.inflate(R.menu.video_call_pax_menu)
        menu.setForceShowIcon(true)

        menu.menu.findItem(R.id.show_profile)?.title = nameLabel
        menu.menu.findItem(R.id.business_cards)?.title = sharing.trHelper.translate("video_calls.labels.add_to_contacts")
        menu.menu.findItem(R.id.send_message)?.title = sharing.trHelper.translate("video_calls.labels.send_message")
        menu.menu.findItem(R.id.business_cards)?.isVisible = showBusinessCards

        // Returns true for every item, so the click counts as handled even for an id that matches
        // no branch.
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.business_cards -> sharing.sendBusinessCardRequest(peerId)
                R.id.send_message -> sharing.openNewMessage(peerId)
                R.id.show_profile -> sharing.openDocument(peerId)
            }

            true
        }

        // Clearing both listeners on dismissal drops the menu's references to these callbacks and
        // the view model they capture.
        menu.setOnDismissListener {
            it.setOnMenuItemClickListener(null)
            it.setOnDismissListener(null)
        }

        menu.show()
    }
}
