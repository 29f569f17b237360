/*
 * Holds the participant menu's actions and a live list of recipients for a video call. Opening a
 * profile or a new message runs in the application scope: it posts a refresh signal, waits 500 ms,
 * then runs an app script. The message path also resolves a contact id through a network request
 * first. Sending a card request runs its script without starting a coroutine.
 */
package o

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the collaborators used by the participant menu actions; each defaults to the one from
 * ServiceLocator.
 */
class VideoCallParticipantsViewModel(
    internal val repository: EventRepository = ServiceLocator.eventRepository(),
    internal val appScriptsExecutor: AppScriptsExecutor = ServiceLocator.appScriptsExecutor(),
    internal val coordinator: VideoCallCoordinator = ServiceLocator.videoCallCoordinator(),
    private val globalScope: CoroutineScope = ServiceLocator.applicationScope,
    internal val trHelper: TranslationLookup = ServiceLocator.translator()
) : ViewModel() {

    /**
     * Translated once, when the view model is built; SubscriberPairsFlow uses it as the local
     * user's label.
     */
    internal val youLabel: String = trHelper.translate("conversation_nav.details.you")

    val refreshSignal = SingleEventLiveData<Unit>()

    /**
     * asLiveData collects the pairs flow only while the LiveData has active observers.
     */
    val recipients: LiveData<List<Pair<String, String>>> = SubscriberPairsFlow(coordinator.subscriberIds, this).asLiveData()

    fun sendBusinessCardRequest(peerId: String) {
        val info = AppScriptInfo(
            "business-cards/send-request", mapOf("peerId" to peerId)
        )
        appScriptsExecutor.executeAppScript(info)
    }

    fun openDocument(id: String) {
        // Because this is the application scope rather than viewModelScope, the action goes on
        // after this view model is cleared.
        globalScope.launch {
            refreshSignal.postValue(Unit)
            delay(500)
            val info = AppScriptInfo("actions/open-document", mapOf("id" to id))
            appScriptsExecutor.executeAppScript(info)
        }
    }

    fun openNewMessage(peerId: String) {
        globalScope.launch {
            refreshSignal.postValue(Unit)
            delay(500)
            val accessToken = repository.activeEvent.nodeUrl
            val eid = repository.activeEvent.eid

            // The URL is built by a method that is looked up reflectively.
            val uri = try {
                val uptimeMillis = SystemClock.uptimeMillis()
                (ClassProvider.loadClass(
                    ViewConfiguration.getEdgeSlop() shr 16,
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 32,
                    ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar()
                ) as Class<*>)
                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                    .invoke(null, accessToken, eid, peerId) as String
            } catch (e: Throwable) {
                // Method.invoke wraps errors in InvocationTargetException, so rethrowing the cause
                // brings out the invoked method's own error; e is thrown when there is no cause.
                throw e.cause ?: e
            }
            // Requests the URI built above with an empty parameter map.
            val result = SendRequestLambda(repository, uri, emptyMap())()

            // Any result other than Success ends the action without opening a message screen.
            if (result is NetworkResult.Success<*>) {
                // The cast throws if the success data is not a map, and a missing fp_ext_id key
                // passes null as the only recipient.
                val contactId = (result.data as Map<*, *>)["fp_ext_id"]
                val info =
                    AppScriptInfo("actions/open-new-message", mapOf("recipients" to arrayOf(contactId)))
                appScriptsExecutor.executeAppScript(info)
            }
        }
    }

}
