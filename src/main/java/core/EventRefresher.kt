/*
 * Re-runs activation for the active event and broadcasts an update only when a cached config value
 * changed as a result. refresh launches a coroutine on the given scope that raises loading and
 * snapshots readCachedValue. It then calls SyncActivationUseCase.instantiateApp with the event's
 * code. In the success callback it compares a fresh readCachedValue with the snapshot before
 * calling sendUpdate. The companion's counters are unsynchronized shared state that refresh,
 * readCachedValue and sendUpdate each advance modulo 128.
 */
package core

import android.content.Intent
import android.graphics.ImageFormat
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.fragments.sync.SyncActivationUseCase
import common.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import o.AppState
import o.DecoderState
import o.EventRepository
import o.ServiceLocator

class EventRefresher private constructor(
    @JvmField val repository: EventRepository,
    private val scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) {

    /**
     * Pulls the repository and application scope from ServiceLocator, so refreshes outlive any
     * single screen.
     */
    constructor() : this(ServiceLocator.eventRepository(), ServiceLocator.applicationScope, Dispatchers.IO)

    /**
     * Updated with postValue because the coroutine writes it off the main thread.
     */
    @JvmField
    val loading = MutableLiveData(false)

    /**
     * Does nothing when no event is active; each call replaces job without cancelling a previous
     * refresh.
     */
    fun refresh() {
        if (repository.activeEvent != null) {
            // Counter bookkeeping; the counters' parity decides the branches taken elsewhere.
            val step = opCounter + 23
            lastCounter = step % 128
            // Worked example: opCounter 1 gives step 24, lastCounter 24, then opCounter (24 + 83)
            // % 128 = 107.
            opCounter = (lastCounter + 83) % 128
            job = scope.launch {
                loading.postValue(true)
                // Taken before loading so the success callback can detect whether activation
                // changed the value.
                val cachedValue = readCachedValue()
                val loader = SyncActivationUseCase()
                // Read again inside the coroutine because the event checked in refresh may have
                // been cleared before launch.
                val activeEvent = repository.activeEvent
                    ?: throw UninitializedPropertyAccessException("lateinit property activeEvent has not been initialized")
                loader.instantiateApp(activeEvent.actCode, null, null, { exception: Throwable, code: Int? ->
                    Logger.log(exception, "with code: $code")
                }) { _: PrireRoEvent ->
                    if (readCachedValue() != cachedValue) {
                        sendUpdate()
                    }
                }
                // Nothing guards instantiateApp, so an exception thrown from it skips this reset
                // and leaves loading true.
                loading.postValue(false)
            }
        }
    }

    /**
     * Reading this before refresh has run with an active event throws
     * UninitializedPropertyAccessException.
     */
    lateinit var job: Job

    companion object {
        private var decodeKey: Long = 6968830868890306806

        private var lastCounter: Int = 0

        private var opCounter: Int = 1

        private var decodeTail: Char = '\u0000'

        private var decodeSalt: Int = 0

        @JvmStatic
        fun readCachedValue(): Any? {
            // Worked example: lastCounter 24 gives step 139, the odd branch, opCounter 11, and
            // finally lastCounter (11 + 13) % 128 = 24.
            val step = lastCounter + 115
            opCounter = step % 128
            val map: Map<*, *>?
            if (step % 2 != 0) {
                // The cast throws ClassCastException when the config entry exists but is not a
                // Map.
                map = AppState.getInstance().config.get(
                    decodeString(
                        (ImageFormat.getBitsPerPixel(0) + 1).toChar(), View.getDefaultSize(0, 0) - 1761956181, charArrayOf(), charArrayOf()
                        , charArrayOf()
                    ).intern()
                ) as Map<*, *>?
                if (map == null) {
                    return null
                }
            } else {
                map = AppState.getInstance().config.get(decodeString(
                    (0 ushr ImageFormat.getBitsPerPixel(0)).toChar(), -1761956181 ushr View.getDefaultSize(0, 1), charArrayOf(), charArrayOf()
                    , charArrayOf()
                ).intern()) as Map<*, *>?
                if (map == null) {
                    return null
                }
            }
            val value = map[""]
            lastCounter = (opCounter + 13) % 128
            return value
        }

        @JvmStatic
        fun sendUpdate() {
            Logger.log("send update")
            // Listeners registered for this action learn that event data was recalculated.
            ServiceLocator.broadcaster().broadcast(Intent("event_data_replicated_and_calculated"))
            val step = opCounter + 19
            lastCounter = step % 128
            if (step % 2 != 0) {
                val nextInt = 51 / 0
            }
        }

        // Decodes an obfuscated string from the given seed and key arrays.
        private fun decodeString(c: Char, i: Int, state: CharArray, encoded: CharArray, keys: CharArray): String {
            // Cloned so the caller's arrays are left untouched while the loop rewrites key and
            // state entries.
            val keyCopy = keys.clone()
            val stateCopy = state.clone()
            keyCopy[0] = (c.code xor keyCopy[0].code).toChar()
            stateCopy[2] = (stateCopy[2].code + i).toChar()
            val length = encoded.size
            val decoded = CharArray(length)
            // DecoderState.index and current are shared fields, so the lock keeps concurrent
            // decodes from interleaving their loops.
            synchronized(DecoderState.lock) {
                DecoderState.index = 0
                while (DecoderState.index < length) {
                    val i2 = (DecoderState.index + 2) % 4
                    val i3 = (DecoderState.index + 3) % 4
                    DecoderState.current = (((keyCopy[DecoderState.index % 4].code * 32718) + stateCopy[i2].code) % 65535).toChar()
                    stateCopy[i3] = (((keyCopy[i3].code * 32718) + stateCopy[i2].code) / 65535).toChar()
                    keyCopy[i3] = DecoderState.current
                    // Each output char is the evolving key char XORed with the encoded char and
                    // the companion's key, salt and tail; only the low 16 bits survive the toChar.
                    decoded[DecoderState.index] = (keyCopy[i3].code.toLong() xor encoded[DecoderState.index].code.toLong() xor decodeKey xor decodeSalt.toLong() xor decodeTail.code.toLong()).toInt().toChar()
                    DecoderState.index++
                }
                return String(decoded)
            }
        }
    }
}
