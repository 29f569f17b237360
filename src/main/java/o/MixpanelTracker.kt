/*
 * Sends analytics events to Mixpanel. start stores the context and obtains a client. track then
 * picks a builder by event type; each builder fills a JSONObject with that type's properties and
 * passes it to addCommonProps, which adds shared metadata before sendToMixpanel hands it to the
 * client. The token depends on the environment and on the active event in the event repository. It
 * is read again at start and at every send. The started flag gates sending, so track has no effect
 * before start, and stop turns tracking off after flushing.
 */
package o

import android.content.Context
import android.text.TextUtils
import app.AgendaFilterEvent
import app.AgendaListPayload
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.android.utils.analytics.events.PictureInPictureEvent
import com.prirero.android.utils.analytics.properties.LoginProperty
import com.prirero.android.utils.analytics.properties.NavProperty
import common.Logger
import org.json.JSONException
import org.json.JSONObject

class MixpanelTracker : AnalyticsService {


    /**
     * Set by start; sendToMixpanel only reads it after the started check, which requires start to
     * have run.
     */
    private lateinit var context: Context

    /**
     * Replaced on every send with the client for the current token; stop flushes whichever client
     * was obtained last.
     */
    private var mixpanel: MixpanelAPI? = null

    /**
     * Set by start only when the token is non-empty and cleared by stop; sendToMixpanel sends
     * nothing while it is false.
     */
    private var started: Boolean = false
    private var config = EnvironmentConfig.CURRENT

    /**
     * Environments named dev or testlio, compared ignoring case, get the dev token. Any other
     * environment uses the active event's mixpanelToken, or a fixed default when no event is
     * active.
     */
    private val token: String
        get() {
            if (!config.environmentName().equals("dev", ignoreCase = true)
                    && !config.environmentName().equals("testlio", ignoreCase = true)) {
                val event: PrireRoEvent? = ServiceLocator.eventRepository().let { if (it.hasActiveEvent()) it.activeEvent else null }

                return if (event != null) event.mixpanelToken else "YOUR_MIXPANEL_TOKEN"
            } else {
                return "YOUR_DEV_MIXPANEL_TOKEN"
            }

        }

    /**
     * An empty token returns false and leaves started unchanged; otherwise the service is marked
     * started and the result tells whether a client was obtained.
     */
    override fun start(context: Context): Boolean {
        this.context = context

        val token = token

        if (!token.isEmpty()) {
            mixpanel = MixpanelAPI.getInstance(this.context, token, false)
            Logger.debug("set Mixpanel token")
            started = true
            if (mixpanel != null) {
                Logger.debug("Mixpanel service started")
                return true
            }
        }
        return false
    }

    /**
     * Returns false, with started left as it is, when start never produced a client.
     */
    override fun stop(): Boolean {
        if (mixpanel != null) {

            started = false

            // Have the Mixpanel worker send what it holds
            mixpanel!!.flush()

            Logger.debug("Mixpanel service stopped")

            return true
        } else
            return false
    }

    /**
     * A null event returns false. Types without their own builder go straight to addCommonProps
     * with an empty object, and JsonEvent does the same with its own object or an empty one.
     */
    override fun track(analyticsEvent: AnalyticsEvent?): Boolean {
        if (analyticsEvent == null) return false
        // Select correct method.
        return when (analyticsEvent) {
            is UsageEvent -> trackUsage(analyticsEvent)
            is NavEvent -> trackNav(analyticsEvent)
            is TrackNavDocumentEvent -> trackNavDocument(analyticsEvent)
            is LoginEvent -> trackActivation(analyticsEvent)
            is TrackActivationErrorEvent -> trackActivationError(analyticsEvent)
            is ShareDocumentEvent -> trackSharedDocument(analyticsEvent)
            is JsonEvent -> addCommonProps(analyticsEvent, analyticsEvent.jsonObject ?: JSONObject())
            is TrackFilterEvent -> trackFilter(analyticsEvent)
            is NavSearchEvent -> trackSearch(analyticsEvent)
            is OpenSourceInfoNavEvent -> trackOpenSource(analyticsEvent)
            is LegalRequirementEvent -> trackLegalRequirement(analyticsEvent)
            is AgendaFilterEvent -> trackAgendaFilters(analyticsEvent)
            is PictureInPictureEvent -> trackPictureInPicture(analyticsEvent)
            is TrackUrlEvent -> trackUrl(analyticsEvent)
            else -> addCommonProps(analyticsEvent, JSONObject())
        }
    }

    private fun trackUsage(analyticsEvent: UsageEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            // Precondition: the properties must be a DurationProperty; only JSONException is
            // caught here.
            propsJson.put("duration", (analyticsEvent.properties as DurationProperty).duration)
            addCommonProps(analyticsEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackUsageEvent propsJson exception: " + e.toString())
            false
        }

    }

    private fun trackNav(analyticsEvent: NavEvent): Boolean {
        val navPropery = analyticsEvent.properties as NavProperty
        // doNotTrack counts as success: true is returned and nothing is sent.
        if (navPropery.doNotTrack) return true
        val propsJson = JSONObject()
        return try {
            propsJson.put("duration", navPropery.duration)
            propsJson.put("id", navPropery.prireRoDocumentId)
            propsJson.put("document_id", navPropery.documentId)
            propsJson.put("document_type", navPropery.documentType)
            propsJson.put("connection_status", navPropery.connectionMode)
            // Optional fields are added only when set: ds_duration when positive, and each of the
            // three strings when TextUtils finds it neither null nor of length 0.
            if (navPropery.dsDuration > 0)
                propsJson.put("ds_duration", navPropery.dsDuration)
            if (!TextUtils.isEmpty(navPropery.sourceType))
                propsJson.put("ds_type", navPropery.sourceType)
            if (!TextUtils.isEmpty(navPropery.jsPath))
                propsJson.put("as_path", navPropery.jsPath)
            if (!TextUtils.isEmpty(navPropery.sourceUrl))
                propsJson.put("request_url", navPropery.sourceUrl)

            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.error("trackNavEvent propsJson exception: " + e.toString())
            false
        }

    }

    /**
     * Sends the same base fields as trackNav, without the optional data-source fields.
     */
    private fun trackNavDocument(analyticsEvent: TrackNavDocumentEvent): Boolean {
        val navPropery = analyticsEvent.properties as NavProperty
        if (navPropery.doNotTrack) return true
        val propsJson = JSONObject()
        return try {
            propsJson.put("duration", navPropery.duration)
            propsJson.put("id", navPropery.prireRoDocumentId)
            propsJson.put("document_id", navPropery.documentId)
            propsJson.put("document_type", navPropery.documentType)
            propsJson.put("connection_status", navPropery.connectionMode)

            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.error("trackNavEvent propsJson exception: " + e.toString())
            false
        }

    }

    private fun trackActivation(analyticsEvent: LoginEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            val props = analyticsEvent.properties as LoginProperty
            // error_code is added only when the login property carries a code.
            propsJson.put("type", props.type.id)
            propsJson.put("state", props.state.value)
            if (props.code != null)
                propsJson.put("error_code", props.code)

            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.error("trackActivationEvent propsJson exception: " + e.toString())
            false
        }

    }

    /**
     * Builds the same fields as trackActivation; the only difference is that a JSON error goes to
     * Logger.logException.
     */
    private fun trackActivationError(analyticsEvent: TrackActivationErrorEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            val props = analyticsEvent.properties as LoginProperty
            propsJson.put("type", props.type.id)
            propsJson.put("state", props.state.value)
            if (props.code != null)
                propsJson.put("error_code", props.code)

            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.logException(e)
            false
        }

    }

    private fun trackSharedDocument(analyticsEvent: ShareDocumentEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            propsJson.put("document_id", (analyticsEvent.properties as EventParams).documentId)
            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.error("trackSharedDocumentEvent propsJson exception: " + e.toString())
            false
        }

    }

    private fun trackFilter(analyticsEvent: TrackFilterEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            propsJson.put("is_old_agenda", (analyticsEvent.properties as FilterProperty).isOldAgenda)
            propsJson.put("filters_applied_or_changed", (analyticsEvent.properties as FilterProperty).filtersChanged)
            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.error("trackFilterEvent propsJson exception: " + e.toString())
            false
        }

    }

    private fun trackSearch(analyticsEvent: NavSearchEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            // Searches always report is_old_agenda as false and read no event properties.
            propsJson.put("is_old_agenda", false)
            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.error("trackSearchEvent propsJson exception: " + e.toString())
            false
        }

    }

    /**
     * Sends only the duration and the two ids; doNotTrack returns true without sending, as in
     * trackNav.
     */
    private fun trackOpenSource(analyticsEvent: OpenSourceInfoNavEvent): Boolean {
        val navPropery = analyticsEvent.properties as NavProperty
        if (navPropery.doNotTrack) return true
        val propsJson = JSONObject()
        return try {
            propsJson.put("duration", navPropery.duration)
            propsJson.put("id", navPropery.prireRoDocumentId)
            propsJson.put("document_id", navPropery.documentId)
            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.error("trackOpenSourceEvent propsJson exception: " + e.toString())
            false
        }

    }

    private fun trackLegalRequirement(analyticsEvent: LegalRequirementEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            propsJson.put("is_from_class", (analyticsEvent.properties as LegalRequirementProperty).isFromClass)
            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.error("trackLegalRequirementEvent propsJson exception: " + e.toString())
            false
        }

    }

    private fun trackAgendaFilters(analyticsEvent: AgendaFilterEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            val agendaFilterProperty = analyticsEvent.properties as AgendaListPayload
            propsJson.put("list_id", agendaFilterProperty.listId)
            propsJson.put("apply", agendaFilterProperty.hasBeenApplied)
            propsJson.put("filters", agendaFilterProperty.filters)
            propsJson.put("query", agendaFilterProperty.query)

            addCommonProps(analyticsEvent, propsJson)

        } catch (e: JSONException) {
            Logger.error("trackAgendaFiltersEvent propsJson exception: " + e.toString())
            false
        }

    }

    private fun trackPictureInPicture(analyticsEvent: PictureInPictureEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val pipProps = analyticsEvent.properties as PictureInPictureProperty
            propsJson.put("state", pipProps.state.value)
            propsJson.put("duration", pipProps.duration)
            // Each extras entry is stored under its own key, so an extra named state or duration
            // replaces the value set just above. Common props added later replace any extra named
            // env, eid, pid or branding.
            pipProps.extras?.let {
                val keys = it.keys
                for (key in keys) {
                    propsJson.put(key, it[key])
                }
            }

            return addCommonProps(analyticsEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackPictureInPictureEvent propsJson exception: " + e.toString())
            return false
        }

    }

    private fun trackUrl(analyticsEvent: TrackUrlEvent): Boolean {
        val propsJson = JSONObject()
        return try {
            propsJson.put("url", (analyticsEvent.properties as UrlProperty).url)
            addCommonProps(analyticsEvent, propsJson)
        } catch (e: JSONException) {
            Logger.logException(e)
            false
        }

    }

    /**
     * Every tracked event ends here. env, eid and branding are always added, and pid is added
     * unless an active event asks for anonymous analytics. Example: an active event with
     * isAnonymousAnalytics true omits pid, while no active event keeps it.
     */
    private fun addCommonProps(analyticsEvent: AnalyticsEvent, propsJson: JSONObject): Boolean {
        try {
            propsJson.put("env", analyticsEvent.metadata.environment)
            propsJson.put("eid", analyticsEvent.metadata.eventId)

            val event: PrireRoEvent? = ServiceLocator.eventRepository().let { if (it.hasActiveEvent()) it.activeEvent else null }
            val hasActiveEvent = event != null
            val anonymousAnalytics = hasActiveEvent && event!!.isAnonymousAnalytics

            if (!anonymousAnalytics) {
                propsJson.put("pid", analyticsEvent.metadata.participantId)
            }

            propsJson.put("branding", analyticsEvent.metadata.brand)

            return sendToMixpanel(analyticsEvent.name, propsJson)
        } catch (e: JSONException) {
            Logger.error("track propsJson exception: " + e.toString())
            return false
        }

    }

    private fun sendToMixpanel(message: String, properties: JSONObject): Boolean {
        // Only track while the service is started
        if (started) {
            val token = token
            if (!token.isEmpty()) {
                // The client is obtained again on every send, so a change of active event
                // switches the token used.
                mixpanel = MixpanelAPI.getInstance(context, token, false)
                // The debug line is skipped when the fixed default token is in use.
                if (!token.equals("YOUR_MIXPANEL_TOKEN", ignoreCase = true)) {
                    Logger.debug("set Mixpanel token")
                }

                mixpanel!!.track(message, properties)
                Logger.debug("trackWithMixpanelAPI - message: " + message + " and properties: " + properties.toString())
                return true
            } else
                Logger.warn(TAG, "Mixpanel token is empty, could not track!")
        }
        return false
    }

    companion object {

        /**
         * Tag passed to Logger.warn when a send finds an empty token.
         */
        private val TAG = "MixpanelAnalyticService"
    }

}
