/*
 * Holds the state of one conversation screen: it checks whether the conversation's call is live
 * and sends new messages through the nav doc's send-button app script. loadSession runs on the
 * injected dispatcher, fetches a map from the repository and stores is_live and session_id.
 * canJoinCalls and onJoinClicked read those values, so joining depends on a load that has already
 * finished. sendMessage builds a message map and publishes it on sentMessage at once. It then runs
 * the script flow and publishes each emitted result on messageAdded, or a failure on errors.
 */
package o

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.MessageNavDoc
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.coroutines.CoroutineContext

class ConversationViewModel(
        private val navDoc: MessageNavDoc,
        private val conversationId: String,
        private val repository: EventRepository = ServiceLocator.eventRepository(),
        appScriptExecutor: AppScriptsExecutor = ServiceLocator.appScriptsExecutor(),
        private val dispatcher: CoroutineContext = Dispatchers.IO
) : ViewModel() {


    /**
     * Read again on each access, so it always reflects the event the repository currently holds.
     */
    private val activeEvent: PrireRoEvent
        get() = repository.activeEvent
    val sessionLoaded = SingleEventLiveData<Unit>()
    val errors = SingleEventLiveData<Throwable>()
    val sentMessage = SingleEventLiveData<Map<String, Any>?>()
    val messageAdded = SingleEventLiveData<Map<String, Any>?>()
    /**
     * Written only by loadSession on a success result, so an error result leaves earlier values in
     * place.
     */
    private var sessionId: String? = null
    private var isLive = false

    /**
     * A call of this conversation is live and can be joined.
     */
    val canJoinCalls: Boolean
        get() = isLive && sessionId != null

    /**
     * Opens the call of this conversation in the video-call activity, named here because that part
     * of the app (o.VideoCallActivity) is built apart from the conversations.
     */
    fun onJoinClicked(context: Context) {
        // If the session has not loaded yet, the session extra carries null.
        context.startActivity(Intent().setClassName(context, "o.VideoCallActivity").putExtras(bundleOf(
            "VideoCallActivity.SESSION_ID_KEY" to sessionId,
            "VideoCallActivity.CONVERSATION_ID_KEY" to conversationId
        )))
    }


    fun loadSession(onLoaded: (() -> Unit)? = null) {
        viewModelScope.launch(dispatcher) {
            val nodeUrl = activeEvent.nodeUrl
            val eid = activeEvent.eid
            // The endpoint is built by a helper class that is looked up reflectively.
            val endpoint = try {
                (ClassProvider.loadClass(KeyEvent.keyCodeFromString(""),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 32,
                        AndroidCharacter.getMirror('0') - 48) as Class<*>)
                        .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                        .invoke(null, nodeUrl, eid, conversationId) as String
            } catch (e: Throwable) {
                // Reflection wraps the helper's own exception in an InvocationTargetException, and
                // unwrapping its cause surfaces the real error. The throw ends the coroutine
                // before onLoaded is reached.
                throw e.cause ?: e
            }
            // Any exception from the fetch, including a null body, becomes an Error result.
            val result = try { NetworkResult.Success(repository.fetchResult(endpoint).body()!!) } catch (e: Exception) { NetworkResult.Error(e) }
            when (result) {
                is NetworkResult.Success<*> -> {
                    val data = result.data as Map<*, *>
                    // A missing or non-Boolean is_live gives false, and a non-String session_id
                    // gives null; either way canJoinCalls is false.
                    isLive = data["is_live"] as? Boolean ?: false
                    sessionId = data["session_id"] as? String
                }
                else -> Unit
            }
            // Runs on the dispatcher thread, which is IO by default and not the main thread.
            onLoaded?.invoke()
        }
    }

    /**
     * Replying to ROOT makes the message start a thread, so brand_new is sent as true.
     */
    fun sendMessage(textToSend: String, paxes: Map<String, String>) {
        sendMessage(textToSend, paxes, ROOT)
    }

    fun sendMessage(textToSend: String, paxes: Map<String, String>, previousMessageId: String) {
        // Empty text returns before anything is emitted or sent.
        when (TextUtils.isEmpty(textToSend)) {
            true -> return
            else -> Unit
        }
        // No dispatcher is passed, so this runs on viewModelScope's main dispatcher, which allows
        // LiveData values to be set directly.
        viewModelScope.launch {
            val message = createMessage(conversationId, textToSend, paxes, previousMessageId)
            sentMessage.value = message

            val sendButton = navDoc.actions.sendButton

            // These params overwrite those of the shared navDoc action on every send. For example,
            // previousMessageId "root" gives brand_new true, while "abc" gives false.
            sendButton.params = mapOf(
                    MESSAGE to message,
                    BRAND_NEW to (previousMessageId == ROOT),
                    VERSION to 4
            )

            val executor = ServiceLocator.appScriptsExecutor()

            // Because catch comes before collect, a failure of the script flow goes to errors and
            // ends collection.
            executor.executeAppScriptFlow<Map<String, Any>>(sendButton)
                    .catch { errors.value = it }
                    .collect { messageAdded.value = it }
        }
    }

    class JobFinishRunnable(
            private val service: JobInfoSchedulerService,
            private val parameters: JobParameters
    ) : Runnable {

        /**
         * Passing false tells the scheduler not to reschedule the job.
         */
        override fun run() {
            service.jobFinished(parameters, false)
        }
    }

    companion object {

        private val ROOT = "root"
        private val MESSAGE = "message"
        private val BRAND_NEW = "brand_new"
        private val VERSION = "version"
        fun createMessage(conversationId: String,
                          textToSend: String,
                          paxes: Map<String, String>,
                          previousMessageId: String): MutableMap<String, Any> {
            val newMessage = mutableMapOf<String, Any>()
            // A fresh random id on each call keeps two sends of the same text distinct.
            newMessage["_id"] = UUID.randomUUID().toString()
            newMessage["body"] = textToSend
            newMessage["conversation_id"] = conversationId
            newMessage["participants"] = paxes as Any
            newMessage["previous_message_id"] = previousMessageId
            return newMessage
        }
    }

    /**
     * JvmOverloads gives Java callers a constructor without a conversation id. The default is a
     * new random UUID.
     */
    class Factory @JvmOverloads constructor(
            private val navDoc: MessageNavDoc,
            private val conversationId: String = UUID.randomUUID().toString()
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ConversationViewModel(navDoc, conversationId) as T
        }
    }
}
