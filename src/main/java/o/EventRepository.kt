/*
 * Wraps the API service and the Room database behind one object that keeps the currently active
 * event in memory. Request helpers switch to the injected dispatcher and send through the service,
 * mostly with the active event's auth headers. fetchAndStore also writes each successful response
 * as a cached row keyed by endpoint, the active event's appEIDPID and a hash of the params. Event
 * and account methods run their Room writes inside transactions, and saveActiveEvent keeps the
 * in-memory event, activeEventLive, crash report keys and the stored active flag in step. Anything
 * that reads activeEvent needs saveActiveEvent to have run first, or it throws.
 */
package o

import androidx.lifecycle.MutableLiveData
import androidx.room.withTransaction
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import core.ApiService
import java.lang.reflect.Type
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The primary constructor is private, so instances come from the secondary constructor, which
 * fixes the scope and dispatcher.
 */
class EventRepository private constructor(
        val service: ApiService,
        val database: PrireRoDB,
        private val scope: CoroutineScope,
        val dispatcher: CoroutineDispatcher
) {
    /**
     * Backing value for activeEvent; it is null until saveActiveEvent runs, and null again after
     * clearEvent removes the active event.
     */
    private var active: PrireRoEvent? = null

    /**
     * Throws UninitializedPropertyAccessException while no event is active.
     */
    var activeEvent: PrireRoEvent
        get() = active ?: throw UninitializedPropertyAccessException("lateinit property activeEvent has not been initialized")
        set(value) {
            active = value
        }

    /**
     * Check this before reading activeEvent, which throws while no event is active.
     */
    fun hasActiveEvent(): Boolean = active != null

    /**
     * Read on every buildParams call, so a token set here reaches only the requests built after
     * the set.
     */
    val invitationToken: AtomicReference<String> = AtomicReference("")

    /**
     * Posts true when an event becomes active and false when the active one is cleared; it holds
     * no value before either happens.
     */
    val activeEventLive = MutableLiveData<Boolean>()

    /**
     * Wraps the request body under "params" beside fixed client fields. The device's current time
     * zone, language tag and invitation token are read on each call, so the same body built at
     * different times can produce different maps.
     */
    fun buildParams(body: Any): Map<String, Any> {
        return mapOf(
            "params" to body,
            "platform" to "android",
            "env" to "native",
            "timezone" to TimeZone.getDefault(),
            "lang" to Locale.getDefault().toLanguageTag(),
            "version" to "2.3.1",
            "invitationToken" to invitationToken.get()
        )
    }

    /**
     * The object's fields as a map, as a request body takes them.
     */
    @Suppress("UNCHECKED_CAST")
    fun toFieldMap(value: Any): Map<String, Any> = objectMapper.convertValue(value, Map::class.java) as Map<String, Any>

    /**
     * Runs background work on GlobalScope and Dispatchers.IO, so launched jobs outlive any screen
     * that started them.
     */
    constructor(
            service: ApiService,
            database: PrireRoDB
    ) : this (
            service,
            database,
            GlobalScope,
            Dispatchers.IO
    )


    /**
     * Returns at once; the request runs later on the dispatcher inside the launched coroutine, and
     * nothing is passed back to the caller.
     */
    fun startLiveStreamSync(liveStreamId: String) {
            scope.launch {
                withContext(dispatcher) {
                    this@EventRepository.StopWatchingRequest(liveStreamId)
                }
            }
    }

    /**
     * Only method "POST" takes the GetJsonRequest path with params; any other value, null
     * included, takes the SendRequestLambda path. That path gets no params, though the params
     * still feed the cache key.
     */
    suspend fun fetchAndStore(method: String?, endpoint: String, params: Map<String, Any?>? = null, headers: Map<String, String>, cache: Boolean): String? {
        val localHeaders = mutableMapOf<String, String>()
        // Caller headers are added after this, so a caller's own Cache-Control replaces it.
        if (!cache) { localHeaders["Cache-Control"] = "no-cache" }
        localHeaders.putAll(headers)
        // Null params give 0, as does an empty map, so both share one cache key for the same
        // endpoint and event.
        val paramsHash = params?.hashCode() ?: 0

        val result = when (method) {
            "POST" -> withContext(dispatcher) { this@EventRepository.GetJsonRequest(endpoint, params, localHeaders) }
            else -> withContext(dispatcher) { SendRequestLambda(this@EventRepository, endpoint, localHeaders)() }
        }

        // A Success is stored and returned as JSON text, an Error rethrows its exception, and any
        // other result gives null with nothing cached.
        return when(result) {
            is NetworkResult.Success<*> -> {
                @Suppress("UNCHECKED_CAST")
                val data = result.data as Map<String, Any?>
                // Throws if no event is active, even though the request has already gone out.
                val appEIDPID = activeEvent.appEIDPID
                val nativeData = withContext(dispatcher) { objectMapper.writeValueAsString(data) }
                saveBinary(DBCachedResponse(endpoint, appEIDPID, paramsHash, nativeData))
                nativeData
            }

            is NetworkResult.Error -> throw result.exception
            else -> null
        }
    }

    /**
     * A GET of a page of the active event's node (paginated lists), as the node's auth headers allow.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetch(url: String): NetworkResult<Map<String, Any>> =
        withContext(dispatcher) { SendRequestLambda(this@EventRepository, url, activeEvent.serverAuthHeaders)() } as NetworkResult<Map<String, Any>>

    /**
     * A GET of a list of the active event's node (remote filters); a failed call is an Error.
     */
    suspend fun fetchList(url: String): NetworkResult<List<Map<String, Any>>> = withContext(dispatcher) {
        try {
            val response = service.getListOfMaps(url, activeEvent.serverAuthHeaders)
            // A successful response with no body fails the !! check and is caught below as an
            // Error.
            if (response.isSuccessful) NetworkResult.Success(response.body()!!)
            else NetworkResult.Error(java.io.IOException(response.errorBody()?.string()), response.code())
        } catch (e: Exception) {
            // Covers network failures and a missing active event alike; no HTTP code is attached.
            NetworkResult.Error(e)
        }
    }

    suspend fun fetchSimple(url: String, headers: Map<String, String> = emptyMap()): String {
        // Retrofit gives no body() for a failed status, so an error response also comes back as an
        // empty string.
        return withContext(dispatcher) { service.getResponseBody(url, headers).body()?.string() ?: "" }
    }

    suspend fun sendBody(url: String, body: Any?, headers: Map<String, String> = emptyMap()) =
        withContext(dispatcher) { service.postResponseBody(url, body as Map<String, Any>, headers) }

    suspend fun fetchResult(url: String, headers: Map<String, String> = emptyMap()) =
        withContext(dispatcher) { service.getWithHeaders(url, headers) }

    suspend fun fetchRaw(url: String, headers: Map<String, String> = emptyMap()) =
        withContext(dispatcher) { service.getResponseBody(url, headers) }

    suspend fun fetchWithParams(url: String, params: Map<String, Any?> = emptyMap(), headers: Map<String, String> = emptyMap()) =
        withContext(dispatcher) { service.getWithHeaders(url.toHttpUrl().newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v?.toString()) } }.build().toString(), headers) }

    suspend fun sendParams(url: String, params: Map<String, Any?>, headers: Map<String, String> = emptyMap()) =
        withContext(dispatcher) { service.postMap(url, params as Map<String, Any>, headers) }

    suspend fun sendWithParams(url: String, params: Map<String, Any?> = emptyMap(), headers: Map<String, String> = emptyMap()) =
        withContext(dispatcher) { service.postWithHeaders(url, params as Map<String, Any>, headers) }


    /**
     * Checks every stored account in turn, one request at a time, and keeps those whose
     * invitations include one with this actCode.
     */
    suspend fun getInvitations(actCode: String): List<DBAccount> {
        // first() takes only the current snapshot of the accounts flow rather than watching it.
        val accounts = database.prireRoDao().all().first()
        val retVal = arrayListOf<DBAccount>()
        accounts.forEach { account ->
            val data = withContext(dispatcher) { InvitationRequest(this@EventRepository, account.token ?: "").execute() }
            if (data is NetworkResult.Success<*>) {
                val invitations = (data.data as InvitationResponse).invitations.flatMap { it.invitations ?: emptyList() }.find { it.actcode == actCode }
                if (invitations != null) {
                    retVal.add(account)
                }
            }
        }
        // Matched accounts are written back after all requests finish; unmatched ones are left as
        // stored.
        retVal.forEach { saveAccount(it) }
        return retVal
    }

    suspend fun saveActiveEvent(event: PrireRoEvent) {
        // The in-memory event is set before the transaction, so readers see it even if the
        // database write fails.
        activeEvent = event
        activeEventLive.postValue(true)
        // The event's pid becomes the crash report user id, with the event, eid and pid also added
        // as custom keys.
        FirebaseCrashlytics.getInstance().setUserId(event.pid)
        FirebaseCrashlytics.getInstance().setCustomKey("event", event.toString())
        FirebaseCrashlytics.getInstance().setCustomKey("eid", event.eid)
        FirebaseCrashlytics.getInstance().setCustomKey("pid", event.pid)
        FirebaseCrashlytics.getInstance().setCustomKey("container", "tmeetings")
        database.withTransaction {
            val dao = database.prireRoDao()
            // The flag is raised on the passed object before it is compared with the stored active
            // row.
            event.isActiveEvent = true
            val newActive = dao.activeEvent()
            // When the stored active row equals the given event, nothing is written. Otherwise the
            // previous active row gets its flag cleared and this event is updated; with no
            // previous active row, only this event is updated.
            if (event != newActive) {
                newActive?.isActiveEvent = false
                newActive?.let { dao.updateEvent(it) }
                dao.updateEvent(event)
            }
        }
    }

    /**
     * Removes the event's row; when it is the active event, no event is active afterwards.
     */
    suspend fun clearEvent(event: PrireRoEvent) {
        // Compared with ==, so whether this is the active event depends on PrireRoEvent's equals.
        if (active == event) {
            active = null
            activeEventLive.postValue(false)
        }
        database.withTransaction {
            // Deletes by raw SQL on the events table, matching on appEIDPID alone.
            database.openHelper.writableDatabase.delete("events", "appEIDPID = ?", arrayOf(event.appEIDPID))
        }
    }

    suspend fun hasEventWithCode(actCode: String): Boolean {
        // Loads every event and filters in memory; one or more matches give true.
        return database.withTransaction { database.prireRoDao().events() }.any { it.actCode == actCode }
    }

    suspend fun saveEvent(event: PrireRoEvent) {
        // The notifier is told before the row is written, so it runs even if the save then fails.
        EventNotifier.onEventSaved(event)
        database.withTransaction {
            database.prireRoDao().saveEvent(event)
        }
    }

    suspend fun saveAccount(account: DBAccount) {
        database.withTransaction {
            database.prireRoDao().saveAccount(account)
        }
    }

    suspend fun removeAccount(account: DBAccount) {
        database.withTransaction {
            database.prireRoDao().removeAccount(account)
        }
    }

    /**
     * Called only by fetchAndStore, to store cached responses.
     */
    private suspend fun saveBinary(binary: DBCachedResponse) {
        database.withTransaction {
            database.prireRoDao().saveBinary(binary)
        }
    }

    companion object {

        /**
         * Shared by the converter, toFieldMap and fetchAndStore. Unknown JSON fields are skipped,
         * and with mutator inference off, a property without a visible setter or field is not
         * written during deserialization.
         */
        private val objectMapper = jacksonObjectMapper().apply {
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            configure(MapperFeature.INFER_PROPERTY_MUTATORS, false)
        }

        // Plain strings are handled by the scalars converter, everything else goes through Jackson.
        private val converterFactory = object : Converter.Factory() {
            private val jackson = JacksonConverterFactory.create(
                objectMapper
            )

            private val scalars = ScalarsConverterFactory.create()

            override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
                // Scalars is asked first because it returns null for anything but strings,
                // primitives and their boxes, which leaves all other types to Jackson.
                return scalars.responseBodyConverter(type, annotations, retrofit)
                       ?: jackson.responseBodyConverter(type, annotations, retrofit)
            }

            override fun requestBodyConverter(
                type: Type,
                parameterAnnotations: Array<out Annotation>,
                methodAnnotations: Array<out Annotation>,
                retrofit: Retrofit
            ): Converter<*, RequestBody>? {
                return scalars.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
                       ?: jackson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
            }

        }

        /**
         * Exposes the same shared instance so other code sets up Retrofit and Jackson the same
         * way.
         */
        fun objectMapper() = objectMapper

        fun converterFactory() = converterFactory

        // Merges the nested "value" and "doc" maps of each row into the row itself.
        @Suppress("UNCHECKED_CAST")
        fun flattenRows(list: List<Any?>): List<Any?> {
            return list.map { row ->
                if (row is Map<*, *>) {
                    val map = row as Map<Any?, Any?>
                    // The row's own keys are kept, then value's entries and then doc's overwrite
                    // them. For {id=a, value={x=1}, doc={x=2}}, the result is {id=a, value={x=1},
                    // doc={x=2}, x=2}.
                    val merged = map.toMutableMap()
                    (map["value"] as? Map<Any?, Any?>)?.let { merged.putAll(it) }
                    (map["doc"] as? Map<Any?, Any?>)?.let { merged.putAll(it) }
                    merged
                } else {
                    // Rows that are not maps, null included, pass through unchanged.
                    row
                }
            }
        }
    }


}
