/*
 * Runs app activation for one activation code and reports progress to the UI as SyncEvent values
 * on syncEvents. Construction does the work: a short code is rejected locally; otherwise
 * StartActivationSync and EventLoadingSync are posted and SyncActivationUseCase is launched in
 * viewModelScope with a failure callback and a success callback. A failure is mapped from the
 * backend's error body or HTTP code to an activation error code and translation key, then emitted
 * as ErrorSync. A success connects the web socket if needed, refreshes device status, records
 * analytics, runs on-load app scripts and ends with LoadingCompleteSync carrying a NavDoc. Login
 * analytics go out only when the screen was opened from login and the active event's user has not
 * set doNotTrack.
 */
package o

import android.os.Bundle
import android.view.ViewConfiguration
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.dto.ServiceErrorInfo
import com.prirero.android.fragments.sync.data.ErrorSync
import com.prirero.android.fragments.sync.data.EventLoadingSync
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.fragments.sync.data.StartActivationSync
import com.prirero.android.fragments.sync.data.SyncEvent
import com.prirero.android.fragments.sync.SyncActivationUseCase
import app.AnalyticsTracker
import app.EventReporter
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.tasks.BackEndTask.BackEndException
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.analytics.properties.LoginProperty
import common.ErrorReporter

import kotlinx.coroutines.launch

/**
 * paxKey and paxValue, when both are set, select the StandardPlus login type and the 1175 error.
 * isTesting skips all of init, so no events are posted and no backend call is made.
 */
class ActivationViewModel(
    private val activationCode: String,
    private val paxKey: String? = null,
    private val paxValue: String? = null,
    private val isFromLoginScreen: Boolean,
    isTesting: Boolean = false,
) : ViewModel() {

    /**
     * The UI observes this; every outcome, including errors from init, toBackEndException and
     * loadNavDoc, arrives here rather than as a return value.
     */
    val syncEvents = MutableLiveData<SyncEvent>()

    init {
        if (!isTesting) {
            // Codes of four characters or fewer are rejected before contacting the backend
            val readyToStart = if (activationCode.length <= 4) {
                // Both pax fields must be non-null for 1175; only one of them set still yields
                // 1100.
                val errorCode = if (paxValue != null && paxKey != null) 1175 else 1100
                val errorMessage = if (errorCode == 1175) {
                    "instantiation.activation_wrong_information"
                } else {
                    "instantiation.invalid_activation_code"
                }
                // The ErrorSync is always posted, while sendResult only reports when
                // isFromLoginScreen, so error display and login analytics stay independent.
                postError(errorCode, errorMessage)
                sendResult(errorCode)
                false
            } else {
                true
            }
            // Example: "ABCD" stops here with an error, while "ABCDE" goes on to the backend.
            if (readyToStart) {
                syncEvents.postValue(StartActivationSync())
                syncEvents.postValue(EventLoadingSync())

                viewModelScope.launch {
                    // The first callback receives the failure and an optional HTTP code; the
                    // second receives the activated event.
                    SyncActivationUseCase().instantiateApp(
                        activationCode,
                        paxKey,
                        paxValue,
                        { error, httpErrorCode ->
                            val backendException = toBackEndException(error, httpErrorCode)
                            // toBackEndException has already posted its ErrorSync, so only the
                            // analytics result is sent here. A null result means nothing was
                            // posted yet, so the generic 1105 error is posted on the other branch.
                            if (backendException != null) {
                                sendResult(backendException.code)
                            } else {
                                sendResult(1105)
                                postError(1105, "instantiation.activation_assistance")
                            }
                        },
                        { activeEvent ->
                            val statusTracker = ServiceLocator.webSocketManager()
                            // The socket is only connected when none exists, so a repeated
                            // activation does not open a second connection.
                            if (statusTracker.socket == null) {
                                statusTracker.connect()
                            }
                            // loadNavDoc runs last, so LoadingCompleteSync is emitted only after
                            // device status, analytics, app scripts and login state have been
                            // handled.
                            updateDeviceStatus()
                            trackEvent(activeEvent)
                            onActivated()
                            ServiceLocator.appScriptsExecutor().executeOnLoadAppScripts()
                            markLoginHandled()
                            loadNavDoc()
                        },
                    )
                }
            }
        }
    }

    /**
     * Reports a failed login (State.Ko) with the given code and does nothing unless
     * isFromLoginScreen. It is called both for local rejection and for backend failures.
     */
    fun sendResult(errorCode: Int?) {
        if (isFromLoginScreen) {
            val tracker = AnalyticsTracker.Holder.getInstance()
            val loginType = if (paxValue != null && paxKey != null) {
                ActivationInfo.Type.StandardPlus
            } else {
                ActivationInfo.Type.Standard
            }
            val anonLevel = AppState.getInstance().anonymizationLevel
            val loginPayload = LoginEvent(loginType, anonLevel.toString(), LoginProperty.State.Ko, errorCode)
            // The payload is dropped without notice when the tracker judges it invalid.
            if (AnalyticsTracker.isValid(loginPayload)) {
                // Users who opted out of tracking in the active event are skipped
                val doNotTrack = if (ServiceLocator.eventRepository().hasActiveEvent()) {
                    ServiceLocator.eventRepository().activeEvent.user.doNotTrack
                } else {
                    false
                }
                if (!doNotTrack) {
                    tracker.notifyPayloads(loginPayload)
                }
            }
        }
    }

    /**
     * Builds the model from navigation arguments. The bundle must be non-null or the !! throws
     * NullPointerException. isTesting is not passed, so a model created here always starts
     * activation in init.
     */
    class Factory(private val args: Bundle?) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ActivationViewModel(
                activationCode = args!!.getString("activation_code_arg", ""),
                paxKey = args.getString("pax_field_label_arg"),
                paxValue = args.getString("pax_field_value_arg"),
                isFromLoginScreen = args.getBoolean("open_from_login_screen"),
            ) as T
    }

    /**
     * Emits the error to the UI and then reports it; with the default logMessage, logError takes
     * the throwable-only report path.
     */
    private fun postError(errorCode: Int, translationKey: String, logMessage: String = "") {
        syncEvents.postValue(ErrorSync(errorCode, translationKey))
        logError(logMessage)
    }

    /**
     * An empty message selects the throwable-only report overload; any other message is reported
     * together with the throwable.
     */
    private fun logError(message: String, throwable: Throwable? = null) {
        when {
            message.isEmpty() -> ErrorReporter.report(throwable)
            else -> ErrorReporter.report(message, throwable)
        }
    }

    /**
     * Parses the failure's message as a JSON ServiceErrorInfo. It maps the body's errorCode, or
     * the HTTP code when the body has none, to an activation code and translation key, and posts
     * the result as ErrorSync. It returns null, posting nothing, when the message is null or
     * cannot be parsed.
     */
    private fun toBackEndException(
        error: Throwable,
        errorCode: Int?,
    ): BackEndException? {
        val message = error.message ?: return null
        val finalEx: BackEndException? = try {
            val serviceErrorInfo = ObjectMapperFactory.getObjectMapper()
                .readValue(message, object : TypeReference<ServiceErrorInfo>() {})
            // The body code wins over the HTTP code: body 2102 with HTTP 500 gives 1153, not 1158.
            val nextInt = serviceErrorInfo.errorCode ?: errorCode
            // HTTP statuses and backend codes share one table, and several map to the same
            // activation code; for example, 400 and 2101 both give 1150.
            val backEndException: BackEndException? = when (nextInt) {
                400 -> BackEndException(1150, "instantiation.invalid_activation_code")
                401 -> BackEndException(1152, "instantiation.invalid_activation_code")
                405 -> BackEndException(1151, "instantiation.manifest_incompatibility")
                412 -> BackEndException(1151, "instantiation.manifest_incompatibility")
                500 -> BackEndException(1158, "instantiation.activation_assistance")
                502 -> BackEndException(1157, "instantiation.activation_assistance")
                504 -> BackEndException(1156, "instantiation.activation_assistance")
                2111 -> BackEndException(1176, "instantiation.user_expired")
                2100 -> BackEndException(1152, "instantiation.invalid_activation_code")
                2101 -> BackEndException(1150, "instantiation.invalid_activation_code")
                2102 -> BackEndException(1153, "instantiation.activation_assistance_noretry")
                2103 -> BackEndException(1151, "instantiation.manifest_incompatibility")
                2104 -> BackEndException(1171, "instantiation.invalid_activation_code")
                2105 -> BackEndException(2105, "instantiation.activation_wrong_information")
                else -> null
            }
            // Unmapped values fall back in two steps. A body code such as 999 is passed through as
            // the code with the assistance key. With no body code, for example HTTP 418 alone, the
            // result is 1154.
            backEndException
                ?: serviceErrorInfo.errorCode?.let { BackEndException(it, "instantiation.activation_assistance") }
                ?: BackEndException(1154, "instantiation.activation_assistance")
        } catch (e: Exception) {
            // A parsing failure is reported and then treated like a missing message, so the caller
            // falls back to 1105.
            ErrorReporter.report(e)
            null
        }
        finalEx?.let { be ->
            syncEvents.postValue(ErrorSync(be.code, be.message))
        }
        return finalEx
    }

    /**
     * Success counterpart of sendResult: it uses the same login-type and doNotTrack rules, but
     * with State.Ok and no error code.
     */
    private fun onActivated() {
        if (isFromLoginScreen) {
            val tracker = AnalyticsTracker.Holder.getInstance()
            val loginType = if (paxValue != null && paxKey != null) {
                ActivationInfo.Type.StandardPlus
            } else {
                ActivationInfo.Type.Standard
            }
            val anonLevel = AppState.getInstance().anonymizationLevel
            val loginPayload = LoginEvent(loginType, anonLevel.toString(), LoginProperty.State.Ok)
            if (AnalyticsTracker.isValid(loginPayload)) {
                val doNotTrack = if (ServiceLocator.eventRepository().hasActiveEvent()) {
                    ServiceLocator.eventRepository().activeEvent.user.doNotTrack
                } else {
                    false
                }
                if (!doNotTrack) {
                    tracker.notifyPayloads(loginPayload)
                }
            }
        }
    }

    /**
     * Clears the pending login extras, and marks the login handled only when a target was set.
     */
    private fun markLoginHandled() {
        LoginSession.apply {
            extras = null
            if (target != null) {
                handled = true
            }
        }
    }

    /**
     * decode writes DecoderState.seed and DecoderState.index, which are shared, so the whole loop
     * runs under DecoderState.lock to keep concurrent calls from overwriting each other's index.
     */
    private companion object {
        private const val xorKey = 896825139039540844L

        // Decodes an obfuscated string constant
        private fun decode(from: Int, cs: CharArray): String =
            synchronized(DecoderState.lock) {
                DecoderState.seed = from
                val length = cs.size
                val res = CharArray(length)
                DecoderState.index = 0
                while (DecoderState.index < res.size) {
                    // Each character is XORed with index times seed, widened to Long, XORed with
                    // xorKey, then narrowed back to Int and Char.
                    res[DecoderState.index] =
                        ((cs[DecoderState.index].code xor (DecoderState.index * DecoderState.seed)).toLong() xor
                            xorKey).toInt().toChar()
                    DecoderState.index++
                }
                String(res)
            }
    }

    private fun updateDeviceStatus() = DeviceStatus.updateDeviceStatusDocument()

    /**
     * Prefers the first document and falls back to the second; whichever is used is converted to
     * NavDoc and emitted as LoadingCompleteSync. A missing fallback document fails the non-null
     * cast, and that or any conversion error is reported and turned into a 1105 ErrorSync.
     */
    private fun loadNavDoc() {
        try {
            val navHome = AppState.getInstance().documents[decode(
                26723 - (ViewConfiguration.getEdgeSlop() shr 16),
                charArrayOf(),
            ).intern()] as Map<String, Any>?
            if (navHome != null) {
                val navDocHome = ObjectMapperFactory.getObjectMapper().convertValue(navHome, NavDoc::class.java)
                // setValue delivers synchronously and must run on the main thread, unlike the
                // postValue calls elsewhere.
                syncEvents.setValue(LoadingCompleteSync(navDocHome))
                // Returning here keeps the fallback lookup from running once the first document is
                // found.
                return
            }
            val navEnumHome = AppState.getInstance().documents[decode(
                33767 - (ViewConfiguration.getLongPressTimeout() shr 16),
                charArrayOf(),
            ).intern()] as Map<String, Any>
            val navEnumDocHome = ObjectMapperFactory.getObjectMapper().convertValue(navEnumHome, NavDoc::class.java)
            syncEvents.setValue(LoadingCompleteSync(navEnumDocHome))
        } catch (e: Exception) {
            ErrorReporter.report(e)
            syncEvents.postValue(ErrorSync(1105, "instantiation.activation_assistance"))
        }
    }

    /**
     * Records the activated event's eid and pid with the current anonymization level, under the
     * same validity and doNotTrack checks as the login payloads.
     */
    private fun trackEvent(activeEvent: PrireRoEvent) {
        val tracker = AnalyticsTracker.Holder.getInstance()
        val eventPayload = EventReporter(
            activeEvent.eid,
            activeEvent.pid,
            AppState.getInstance().anonymizationLevel.toString(),
        )
        if (AnalyticsTracker.isValid(eventPayload)) {
            val doNotTrack = if (ServiceLocator.eventRepository().hasActiveEvent()) {
                ServiceLocator.eventRepository().activeEvent.user.doNotTrack
            } else {
                false
            }
            if (doNotTrack) {
                return
            }
            tracker.notifyPayloads(eventPayload)
        }
    }
}
