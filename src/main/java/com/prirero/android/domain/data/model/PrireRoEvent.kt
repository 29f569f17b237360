package com.prirero.android.domain.data.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.domain.data.model.node.NodeInfo
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * An activated event: the node it lives on and the participant's credentials, then what the sync
 * loads for it (session, user, bootstrap). One row of the events table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PrireRoEvent(
        @JsonProperty("actcode") var actCode: String = "",
        @JsonProperty("eid") var eid: String = "",
        @JsonProperty("pid") var pid: String = "",
        @JsonProperty("node_url") var nodeUrl: String = "",
        @JsonProperty("auth_key") var authKey: String = "",
        @JsonProperty("server_auth_headers") var serverAuthHeaders: Map<String, String> = emptyMap(),
        @JsonProperty("is_active_event") var isActiveEvent: Boolean = false,
        @JsonProperty("user") var user: User = User(),
        @JsonProperty("session") var sessionData: Session? = null,
        @JsonProperty("bootstrap") var bootstrapData: Map<String, Any?>? = null,
        @JsonProperty("is_invitation") var isInvitation: Boolean = false
) {
    /**
     * Key of the event's rows in the other tables: the event id followed by the participant id.
     */
    @get:JsonIgnore
    val appEIDPID: String
        get() = eid + pid

    @get:JsonIgnore
    val eventDescription: Map<String, Any>
        get() = sessionData?.description ?: emptyMap()

    @get:JsonIgnore
    val isTestEvent: Boolean
        get() = sessionData?.isTestEvent ?: false

    @get:JsonIgnore
    val categoryId: String
        get() = sessionData?.categoryId ?: ""

    /**
     * The event's title in the first language its description has one in; the event id without a
     * title.
     */
    @get:JsonIgnore
    val eventName: String
        get() = when (val title = eventDescription["title"]) {
            is Map<*, *> -> title.values.firstOrNull()?.toString() ?: eid
            is String -> title
            else -> eid
        }

    /**
     * From the description's "start_date" (seconds since the epoch); [UNKNOWN_DATE_TIME] without it.
     */
    @get:JsonIgnore
    val startDateTime: DateTime
        get() = dateOf("start_date")

    @get:JsonIgnore
    val endDateTime: DateTime
        get() = dateOf("end_date")

    @get:JsonIgnore
    val timeZone: DateTimeZone?
        get() = sessionData?.eventTimeZone

    /**
     * "testing" for a test event, else "production".
     */
    @get:JsonIgnore
    val stage: String
        get() = if (isTestEvent) "testing" else "production"

    private fun dateOf(key: String): DateTime =
        (eventDescription[key] as? Number)?.let { DateTime(TimeUnit.SECONDS.toMillis(it.toLong())) } ?: UNKNOWN_DATE_TIME

    fun hasAuthKey(): Boolean = authKey.isNotEmpty()

    /**
     * Takes the node, ids and credentials of an activation; the code is kept when the node does
     * not echo it.
     */
    fun setNodeInfo(info: NodeInfo) {
        nodeUrl = info.nodeUrl
        eid = info.eid
        pid = info.pid
        if (info.actCode.isNotEmpty()) actCode = info.actCode
        authKey = info.authKey
        serverAuthHeaders = info.serverAuthHeaders
    }

    companion object {
        /**
         * Stands for a date the event does not give; compared by identity.
         */
        @JvmField
        val UNKNOWN_DATE_TIME: DateTime = DateTime(0L)
    }
}
