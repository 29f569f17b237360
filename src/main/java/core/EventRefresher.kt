package core

import android.content.Intent
import android.graphics.ImageFormat
import android.view.View
import com.prirero.android.domain.data.model.PrireRoEvent
import o.ServiceLocator

class EventRefresher private constructor(
    @JvmField val repository: EventRepository,
    private val scope: TaskScope,
    dispatcher: TaskDispatcher
) {

    constructor() : this(ServiceLocator.eventRepository(), ServiceLocator.applicationScope, DispatcherSource.read() as TaskDispatcher)

    @JvmField
    val loading = LiveValue(false)

    fun refresh() {
        if (repository.activeEvent != null) {
            // Counter bookkeeping; the counters' parity decides the branches taken elsewhere.
            val step = opCounter + 23
            lastCounter = step % 128
            opCounter = (lastCounter + 83) % 128
            job = CoroutineLauncher.read(scope, null, null, {
                loading.read(true)
                val cachedValue = readCachedValue()
                val loader = EventLoader()
                val activeEvent = repository.activeEvent
                    ?: throw UninitializedPropertyAccessException("lateinit property activeEvent has not been initialized")
                EventLoader.load(loader, activeEvent.actCode, { exception: Throwable, code: Int? ->
                    Type.write(exception, "with code: $code")
                }) { _: PrireRoEvent ->
                    if (readCachedValue() != cachedValue) {
                        sendUpdate()
                    }
                }
                loading.read(false)
            }, 3)
        }
    }

    lateinit var job: TaskJob

    companion object {
        private var decodeKey: Long = 6968830868890306806

        private var lastCounter: Int = 0

        private var opCounter: Int = 1

        private var decodeTail: Char = '\u0000'

        private var decodeSalt: Int = 0

        @JvmStatic
        fun readCachedValue(): Any? {
            val step = lastCounter + 115
            opCounter = step % 128
            val map: Map<*, *>?
            if (step % 2 != 0) {
                map = CacheStore.instance.write().write().get(
                    decodeString(
                        (ImageFormat.getBitsPerPixel(0) + 1).toChar(), View.getDefaultSize(0, 0) - 1761956181, charArrayOf(), charArrayOf()
                        , charArrayOf()
                    ).intern()
                ) as Map<*, *>?
                if (map == null) {
                    return null
                }
            } else {
                map = CacheStore.instance.write().write().get(decodeString(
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
            Type.write("send update")
            ServiceLocator.broadcaster().broadcast(Intent("event_data_replicated_and_calculated"))
            val step = opCounter + 19
            lastCounter = step % 128
            if (step % 2 != 0) {
                val nextInt = 51 / 0
            }
        }

        // Decodes an obfuscated string from the given seed and key arrays.
        private fun decodeString(c: Char, i: Int, state: CharArray, encoded: CharArray, keys: CharArray): String {
            val keyCopy = keys.clone()
            val stateCopy = state.clone()
            keyCopy[0] = (c.code xor keyCopy[0].code).toChar()
            stateCopy[2] = (stateCopy[2].code + i).toChar()
            val length = encoded.size
            val decoded = CharArray(length)
            synchronized(DecodeState.lock) {
                DecodeState.index = 0
                while (DecodeState.index < length) {
                    val i2 = (DecodeState.index + 2) % 4
                    val i3 = (DecodeState.index + 3) % 4
                    DecodeState.write = (((keyCopy[DecodeState.index % 4].code * 32718) + stateCopy[i2].code) % 65535).toChar()
                    stateCopy[i3] = (((keyCopy[i3].code * 32718) + stateCopy[i2].code) / 65535).toChar()
                    keyCopy[i3] = DecodeState.write
                    decoded[DecodeState.index] = (keyCopy[i3].code.toLong() xor encoded[DecodeState.index].code.toLong() xor decodeKey xor decodeSalt.toLong() xor decodeTail.code.toLong()).toInt().toChar()
                    DecodeState.index++
                }
                return String(decoded)
            }
        }
    }
}
