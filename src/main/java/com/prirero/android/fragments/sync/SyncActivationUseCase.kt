package com.prirero.android.fragments.sync

import android.content.Intent
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.RenderValues
import core.ApiEndpoints
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import o.AppState
import o.EventRepository
import o.MainApplication
import o.ServiceLocator
import o.SessionSyncJob
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.Response

/**
 * Instantiates an event from its activation code: the global backend turns the code into the
 * event's node, then [SessionSyncJob] loads the session, the user and the bootstrap from that node
 * and stores them. The result and every failure reach the callbacks on [context]. It also tears an
 * installed event down.
 */
class SyncActivationUseCase(
    val repository: EventRepository = ServiceLocator.eventRepository(),
    val context: CoroutineContext = Dispatchers.Main
) {

    val eventWriter = EventWriter()

    /**
     * The event is stored as the active one once it is loaded, before onLoaded runs. A failure of
     * any step ends the sync with onError (the exception and the HTTP code, when there was one).
     */
    suspend fun instantiateApp(
        activationCode: String,
        paxKey: String?,
        paxValue: String?,
        onError: (Throwable, Int?) -> Unit,
        onLoaded: (PrireRoEvent) -> Unit
    ) {
        try {
            when (val activation = activate(activationCode, paxKey, paxValue)) {
                is NetworkResult.Success -> coroutineScope {
                    val info = activation.data
                    val event = PrireRoEvent(actCode = info.actCode.ifEmpty { activationCode }, isInvitation = SyncParams.isInvitation())
                    SessionSyncJob(event, info, this@SyncActivationUseCase, onError, onLoaded).invoke(this)
                }
                is NetworkResult.Error -> withContext(context) { onError(activation.exception, activation.httpCode) }
                else -> Unit
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            withContext(context) { onError(e, null) }
        }
    }

    /**
     * Asks the global backend for the node of the code; an event login also sends the value of its
     * participant field.
     */
    suspend fun activate(activationCode: String, paxKey: String?, paxValue: String?): NetworkResult<NodeInfo> {
        val url = (ApiEndpoints.baseUrl() + ACTIVATE_PATH + activationCode.trim()).toHttpUrl().newBuilder().apply {
            if (paxKey != null && paxValue != null) {
                addQueryParameter("pax_field", paxKey)
                addQueryParameter("pax_value", paxValue)
            }
        }.build().toString()
        val headers = mapOf("platform" to "android", "version" to MainApplication.VERSION)
        return toResult(withContext(repository.dispatcher) { repository.service.getNodeInfo(url, headers) })
    }

    suspend fun fetchSession(nodeUrl: String, eid: String, headers: Map<String, String>): NetworkResult<Session> =
        toResult(withContext(repository.dispatcher) { repository.service.getSession(eventApiUrl(nodeUrl, eid) + "/session", headers) })

    suspend fun fetchUser(nodeUrl: String, eid: String, pid: String, headers: Map<String, String>): NetworkResult<User> =
        toResult(withContext(repository.dispatcher) { repository.service.getUser(eventApiUrl(nodeUrl, eid) + "/users/" + pid, headers) })

    suspend fun fetchBootstrap(nodeUrl: String, eid: String, headers: Map<String, String>): NetworkResult<Map<String, Any>> =
        toResult(withContext(repository.dispatcher) { repository.service.getWithHeaders(eventApiUrl(nodeUrl, eid) + "/bootstrap", headers) })

    /**
     * The event's configuration document, from the event's document store; null when the event
     * names none or it can't be loaded.
     */
    suspend fun loadEventConfig(event: PrireRoEvent, eventConfig: String?): Map<String, Any>? {
        if (eventConfig.isNullOrEmpty()) return null
        val result = toResult(withContext(repository.dispatcher) {
            repository.service.getWithHeaders(eventApiUrl(event.nodeUrl, event.eid) + "/db/" + eventConfig, event.serverAuthHeaders)
        })
        return (result as? NetworkResult.Success)?.data
    }

    /**
     * Removes an installed event with its data. When it was the active event, the screens are told
     * to leave it: for the event list, or for the landing page when no event is left.
     */
    suspend fun tearDownEvent(event: PrireRoEvent) {
        val wasActive = repository.hasActiveEvent() && repository.activeEvent == event
        repository.clearEvent(event)
        val eventsLeft = repository.database.prireRoDao().events().size
        if (wasActive) {
            ServiceLocator.broadcaster().broadcast(Intent(INTENT_TEARDOWN_EVENT).putExtra(INTENT_TEARDOWN_EVENT_TO_LANDING, eventsLeft == 0))
        }
    }

    inner class EventWriter {
        /**
         * Stores the event as loaded so far.
         */
        suspend fun write(event: PrireRoEvent) = withContext(repository.dispatcher) { repository.saveEvent(event) }
    }

    companion object {
        const val INTENT_TEARDOWN_EVENT = "SyncActivationUseCase.INTENT_TEARDOWN_EVENT"
        const val INTENT_TEARDOWN_EVENT_TO_LANDING = "SyncActivationUseCase.INTENT_TEARDOWN_EVENT_TO_LANDING"

        private const val ACTIVATE_PATH = "activate/"

        /**
         * The base of the event's own API on its node.
         */
        @JvmStatic
        fun eventApiUrl(nodeUrl: String, eid: String): String = "$nodeUrl/api/v1/eid/$eid"

        /**
         * The participant's values are what templates see under "user".
         */
        @JvmStatic
        fun attachUser(event: PrireRoEvent, user: User) {
            RenderValues.putDefault("user", mapOf("_id" to user.id, "email" to user.email, "fname" to user.firstName, "lname" to user.lastName))
            RenderValues.putDefault("pid", event.pid)
        }

        /**
         * Puts the event's ids where templates and the nav docs' data sources read them.
         */
        @JvmStatic
        fun prepareEvent(event: PrireRoEvent) {
            RenderValues.putDefault("eid", event.eid)
            RenderValues.putDefault("pid", event.pid)
        }

        @JvmStatic
        fun attachConfig(config: Map<String, Any>) {
            AppState.getInstance().config = config
        }

        /**
         * Stores the loaded event as the active one.
         */
        @JvmStatic
        suspend fun sendEvent(event: PrireRoEvent) {
            ServiceLocator.eventRepository().saveActiveEvent(event)
        }

        private fun <T> toResult(response: Response<T>): NetworkResult<T> =
            if (response.isSuccessful && response.body() != null) {
                NetworkResult.Success(response.body()!!)
            } else {
                NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
            }
    }
}

/**
 * The id of the event's configuration document, as the bootstrap names it; null when it names none.
 */
val PrireRoEvent.eventConfig: String?
    get() = bootstrapData?.get("event_config") as? String
