/*
 * Keeps push-token bookkeeping in three SharedPreferences files: token ids, events recorded as
 * failed (keyed by storageKey with the eid as value), and delete endpoints still pending, keyed by
 * the caller's key. Writes use apply, so they are asynchronous.
 */
package o

import android.content.SharedPreferences
import com.prirero.android.domain.data.model.PrireRoEvent

class PushTokenStore private constructor(
    val pushTokenIds: SharedPreferences,
    val pendingEventKeys: SharedPreferences,
    val pendingDeleteEndpoints: SharedPreferences
) {

    constructor() : this(
        ServiceLocator.preferences("push_token_preferences"),
        ServiceLocator.preferences("push_token_retry_preferences"),
        ServiceLocator.preferences("push_token_delete_failed_preferences")
    )

    fun recordFailure(event: PrireRoEvent) {
        pendingEventKeys
            .edit()
            .putString(storageKey(event), event.eid)
            .apply()
    }

    fun enqueueDelete(key: String, deleteEndpoint: String) {
        pendingDeleteEndpoints
            .edit()
            .putString(key, deleteEndpoint)
            .apply()
    }

    /**
     * Returns null instead of throwing when the preferences cannot be read; an empty store gives
     * an empty map.
     */
    fun pendingDeletes(): Map<String, *>? {
        return try {
            pendingDeleteEndpoints.all
        } catch (e: Exception) {
            null
        }
    }

    companion object {

        /**
         * Builds the preference key of a registration from the event id and the pid.
         */
        fun storageKey(event: PrireRoEvent): String =
            "${event.eid}${event.pid}"

    }
}
