/*
 * Registers and deletes per-event push tokens with the server of each event's node, and keeps the
 * bookkeeping in one shared store. Registration builds the node's /push/register endpoint and
 * fetches an FCM token to form the headers. On success it saves the returned token id under the
 * event's storage key and clears the pending entry; on an error or exception it records a failure.
 * Deletion reads the saved token id and targets /push/{id}. On success it drops both the
 * pending-delete entry and the id; otherwise it queues the delete for resendPendingDeletes. All
 * network work runs in coroutines launched in the application scope on a background context, so
 * callers return at once.
 */
package o

import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.pushtoken.PushToken
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import common.ErrorReporter

object PushTokenRegistrar {

    /**
     * Background context that every coroutine launched by this object runs on.
     */
    private val dispatcher: CoroutineContext = AppDispatchers.background()

    /**
     * Shared state holding saved token ids, pending registration keys and queued deletes;
     * PendingEventsResender also reads it.
     */
    @JvmStatic
    val store = PushTokenStore()

    /**
     * Starts registration for the active event only when its storage key has neither a saved token
     * id nor a pending entry, so a finished or outstanding registration is not repeated.
     */
    @JvmStatic
    fun onActiveEvent() {
        ServiceLocator.eventRepository().takeIf { it.hasActiveEvent() }?.activeEvent?.let { activeEvent ->
            if (!store.pushTokenIds.contains(PushTokenStore.storageKey(activeEvent))
                    && !store.pendingEventKeys.contains(PushTokenStore.storageKey(activeEvent))) {
                resendEventIfPushIdMissing(activeEvent)
            }
        }
    }

    /**
     * Returns at once. Errors never reach the caller: they are reported, and the event is passed
     * to store.recordFailure.
     */
    fun resendEventIfPushIdMissing(event: PrireRoEvent) {
        ServiceLocator.applicationScope.launch(dispatcher) {
            try {
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                // Base URL of the event's node, resolved through a reflectively loaded class.
                val baseUrl = try {
                    (ClassProvider.loadClass(
                            ImageFormat.getBitsPerPixel(0) + 1,
                            31 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                    ) as Class<*>)
                            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid) as String?
                } catch (throwable: Throwable) {
                    // Reflective invoke wraps failures in InvocationTargetException, so rethrowing
                    // the cause surfaces the real error to the surrounding catch.
                    throw throwable.cause ?: throwable
                }
                // For a base URL B, the endpoint is B/push/register.
                val registerEndpoint = baseUrl + "/push/register"
                val headers = fetchHeaders()
                val result = ServiceLocator.eventRepository().registerPushToken(registerEndpoint, headers)
                // Success and Error are checked separately; any other result type leaves the store
                // unchanged.
                if (result is NetworkResult.Success<*>) {
                    val pushToken = result.data as PushToken
                    val key = PushTokenStore.storageKey(event)
                    store.pushTokenIds.edit()
                            .putString(PushTokenStore.storageKey(event), pushToken.pushTokenId)
                            .apply()
                    // Once the pending key is removed, neither PendingEventsResender nor
                    // onActiveEvent will retry this event.
                    store.pendingEventKeys.edit().remove(key).apply()
                }
                if (result is NetworkResult.Error) {
                    ErrorReporter.reportHttpError(result.exception, result.httpCode.toString())
                    store.recordFailure(event)
                }
            } catch (exception: Exception) {
                reportError(exception)
                // Both HTTP errors and thrown exceptions end in store.recordFailure for this
                // event.
                store.recordFailure(event)
            }
        }
    }

    /**
     * Suspends until the FCM token task finishes. On failure the continuation resumes with an
     * exception that propagates out of this function, so callers must catch it, as
     * resendEventIfPushIdMissing does.
     */
    suspend fun fetchHeaders(): Map<String, String> {
        val token = suspendCoroutine<String> { continuation ->
            val task: Task<String> = FirebaseMessaging.getInstance().token
            task.addOnSuccessListener(TokenSuccessListener(continuation))
                    .addOnFailureListener(TokenFailureListener(continuation))
        }

        return mapOf(
                "platform" to "android",
                "app_version" to "2.3.1+1",
                "token" to token,
                "device_name" to DeviceInfo.getDeviceLongName(),
                "device_id" to DeviceIdentity.udid(),
                "device_type" to "POD",
                "udid" to "N/A"
        )
    }

    /**
     * Drops the pending registration entry first. Then, only if a token id was saved, it builds
     * the delete endpoint and deletes in the background. Unlike registration, the URL lookup here
     * runs on the caller's thread, and its failures are thrown to the caller.
     */
    fun clearPushToken(event: PrireRoEvent) {
        val key = PushTokenStore.storageKey(event)
        store.pendingEventKeys.edit().remove(key).apply()

        store.pushTokenIds.getString(PushTokenStore.storageKey(event), null)?.let { pushTokenId ->
            val nodeUrl = event.nodeUrl
            val eid = event.eid
            // Base URL of the event's node, resolved through a reflectively loaded class.
            val baseUrl = try {
                (ClassProvider.loadClass(
                        View.resolveSize(0, 0),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 32,
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                ) as Class<*>)
                        .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                        .invoke(null, nodeUrl, eid) as String?
            } catch (throwable: Throwable) {
                // Unwraps the reflective wrapper, so the underlying error propagates to the caller
                // of clearPushToken.
                throw throwable.cause ?: throwable
            }
            // With a saved token id of 42, the endpoint is B/push/42.
            val fullDeleteEndpoint = "$baseUrl/push/$pushTokenId"

            deleteToken(key, fullDeleteEndpoint)
        }
    }

    /**
     * On success, clears both the queued delete and the saved id for the key. On an HTTP error or
     * exception, it keeps the id and queues the key with its endpoint through enqueueDelete for a
     * later resendPendingDeletes.
     */
    private fun deleteToken(pushTokenStorageUniqueKey: String, deleteTokenEndpoint: String) {
        ServiceLocator.applicationScope.launch(dispatcher) {
            try {
                val result = ServiceLocator.eventRepository().deletePushToken(deleteTokenEndpoint)
                if (result is NetworkResult.Success<*>) {
                    result.data
                    store.pendingDeleteEndpoints.edit().remove(pushTokenStorageUniqueKey).apply()
                    store.pushTokenIds.edit().remove(pushTokenStorageUniqueKey).apply()
                }
                if (result is NetworkResult.Error) {
                    ErrorReporter.reportHttpError(result.exception, result.httpCode.toString())
                    store.enqueueDelete(pushTokenStorageUniqueKey, deleteTokenEndpoint)
                }
            } catch (exception: Exception) {
                reportError(exception)
                store.enqueueDelete(pushTokenStorageUniqueKey, deleteTokenEndpoint)
            }
        }
    }

    fun reportError(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }

    /**
     * Launches the registration retry and, without waiting for it, retries each queued delete; a
     * null pending map skips the deletes.
     */
    @JvmStatic
    fun resendPendingDeletes() {
        ServiceLocator.applicationScope.launch(dispatcher) { PendingEventsResender.resend() }

        store.pendingDeletes()?.forEach {
            // The stored value becomes the endpoint via toString, and the key is passed back so
            // that success removes this same queued entry.
            deleteToken(it.key, it.value.toString())
        }
    }
}
