/*
 * Handles a chat-message push: it validates the push against a stored event, then, on a background
 * dispatcher, either lets app-script code take the message or falls back to a system notification.
 * When the feature flag is on, the event matches and handle-message script info is present, the
 * message is either broadcast locally as JSON or posted to a script URL whose Boolean reply is the
 * result. checkEvent runs first, so a malformed push throws before any request or notification.
 */
package o

import android.content.Intent
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.helpers.NotificationHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.TargetEventInfo
import com.prirero.android.services.gcm.content.DisplayMessageContent
import com.prirero.android.utils.ObjectMapperFactory
import common.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Decide whether we can handle the chat message by app scripts,
 * if not - create as usual
 **/
internal class HandleMessagePush private constructor(
    displayContent: DisplayMessageContent,
    val dispatcher: CoroutineDispatcher
) : NotificationAction<DisplayMessageContent.MessageData>(displayContent) {

    /**
     * Runs the decision step on Dispatchers.IO; the private constructor accepts any dispatcher.
     */
    constructor(content: DisplayMessageContent) : this(content, Dispatchers.IO)

    /**
     * When info.path equals this path, no HTTP call is made and the message goes out as a local
     * broadcast instead.
     */
    private val endpoint = "chats/handle-new-message-from-push"

    override fun handle() {
        // Only the withContext block leaves the main thread, so checkEvent, logging and
        // showNotification all run on Main.
        ServiceLocator.applicationScope.launch(Dispatchers.Main) {
            checkEvent()
            logMessage()
            // For example, with the flag off or no handleMessageJsInfo this yields false, so
            // showNotification runs.
            val handled = withContext(dispatcher) {
                val data = content.data
                val info = data.handleMessageJsInfo
                if (FeatureFlags.isLegalLiveInteractivityEnabled && info != null && ServiceLocator.eventFetchAction().isEventMatch(
                        content.eventId, content.personId
                    )) {
                    if (endpoint == info.path) {
                        val message = ObjectMapperFactory.getObjectMapper().writeValueAsString(data)
                        ServiceLocator.localBroadcaster().sendBroadcast(Intent("notify_or_reload_conversation").apply {
                            putExtra("message_info", message)
                        })
                        true
                    } else {
                        try {
                            val request = buildRequest(info)
                            val response = ServiceLocator.httpClient().newCall(request).execute()
                            val body = response.body
                            // A failed status or missing body becomes an exception, so it takes
                            // the same fallback as network and parse errors.
                            if (!response.isSuccessful || body == null) {
                                throw IllegalStateException()
                            }
                            ObjectMapperFactory.getObjectMapper()
                                .readValue(body.byteStream(), object : TypeReference<Boolean>() {})
                        } catch (throwable: Throwable) {
                            Logger.error(throwable, "Unable to handle-message js: ${info.path}")
                            // Fallback counts the message as handled when it lacks notification
                            // info or text, so no notification is built without them.
                            data.lacksJsInfo()
                        }
                    }
                } else {
                    false
                }
            }
            if (!handled) {
                showNotification()
            }
        }
    }

    private suspend fun checkEvent() {
        // Valid data needs either notification script info together with a message, or
        // handle-message script info.
        val data = content.data ?: throw IllegalArgumentException("Got app scripts push without the data: $content")

        val eventId = content.eventId
        val personId = content.personId
        val pushDataIsValid = (data.notificationJsInfo != null && data.message != null) ||
                data.handleMessageJsInfo != null

        require(eventId != null && personId != null && pushDataIsValid) {
            "Malformed push app scripts data: $content"
        }
        // A null lookup for this eid/pid pair stops handling with a RuntimeException.
        eventByIdsQuery(ServiceLocator.eventRepository(), eventId, personId)
            ?: throw RuntimeException("No event found for given eid/pid: $eventId/$personId")
    }

    private fun logMessage() {
        Logger.log(
            "Recieved message for: ${content.eventId} / ${content.personId}, id: ${content.data.notificationId}"
        )
    }

    private fun buildRequest(info: AppScriptInfo): Request {
        // The URL uses the repository's active event, not the push's eventId.
        val event = ServiceLocator.eventRepository().activeEvent
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        val path = info.path
        // The URL builder is resolved at runtime and invoked by name
        val appScriptUrl = try {
            // Filled as nodeUrl, eid, path to match the three String parameters of write.
            val args = arrayOfNulls<Any>(3)
            args[2] = path
            args[1] = eid
            args[0] = nodeUrl
            val uptimeMillis = SystemClock.uptimeMillis()
            (ClassProvider.loadClass(
                1 - uptimeMillis.compareTo(0L),
                ((Process.getThreadPriority(0) + 20) shr 6) + 32,
                (MotionEvent.axisFromString("") + 1).toChar()
            ) as Class<*>)
                .getMethod("write", String::class.java, String::class.java, String::class.java)
                .invoke(null, *args) as String
        } catch (e: Throwable) {
            // Reflective invoke wraps errors thrown inside write; rethrowing the cause passes the
            // original exception to handle's catch.
            throw e.cause ?: e
        }
        // Missing script params become an empty map before buildParams; the result is sent as the
        // JSON POST body.
        val params = ServiceLocator.eventRepository().buildParams(info.params ?: emptyMap<String, Any>())
        val json = ObjectMapperFactory.getObjectMapper().writeValueAsString(params)
        val body = json.toRequestBody()
        return Request.Builder().url(appScriptUrl).post(body).build()
    }

    private fun showNotification() {
        val data = content.data
        NotificationHelper.Holder.getInstance().show(
            data.notificationId, data.message, data.notificationJsInfo, content as TargetEventInfo
        )
    }

    private fun DisplayMessageContent.MessageData.lacksJsInfo() =
        notificationJsInfo == null || message == null
}
