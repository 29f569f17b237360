/*
 * Turns encoded char arrays back into strings by running a fixed series of mixing rounds over each
 * pair of characters, using four keys set once when the object initialises; also reads a keyed
 * value from a parameter map as a string.
 */
package o

import com.prirero.android.helpers.CouchTyper

/**
 * Decodes strings on demand for pseudo string obfuscation
 */
object StringDecoder {

	private var key0 = '\u0000'
	private var key1 = '\u0000'
	private var key2 = '\u0000'
	private var key3 = '\u0000'

	private fun initKeys() {
		key0 = '\u02cc'
		key1 = '\ub082'
		key2 = '\u5389'
		key3 = '\u44e0'
	}

	@JvmStatic
	fun getString(key: String, params: Map<String, Any?>): String =
			CouchTyper.toString(params[key], "")


	@JvmStatic
	fun decode(payloadSize: Int, payload: CharArray): String {
		// lock and position are shared with the other decoders
		synchronized(StringDecodeState.lock) {
			val decodedBytes = CharArray(payload.size)
			// Position is shared state, so it is reset under the lock before each decode.
			StringDecodeState.position = 0
			// Chars are read in pairs at position and position + 1, so an odd payload length would
			// index past the end.
			while (StringDecodeState.position < payload.size) {
				var value = payload[StringDecodeState.position].toInt()
				var state = payload[StringDecodeState.position + 1].toInt()
				var k = 58224

				for (i in 0 until 16) {
					// Masking with 0xFFFF keeps both halves within 16 bits so they fit back into a
					// Char.
					state = state - (value + k xor (value shl 4) + key3.toInt() xor (value ushr 5) + key1.toInt()) and 0xFFFF
					value = value - (state + k xor (state shl 4) + key0.toInt() xor (state ushr 5) + key2.toInt()) and 0xFFFF
					k -= 40503
				}

				decodedBytes[StringDecodeState.position] = value.toChar()
				decodedBytes[StringDecodeState.position + 1] = state.toChar()
				StringDecodeState.position += 2
			}

			// payloadSize must not exceed payload.size, or the String constructor throws.
			return String(decodedBytes, 0, payloadSize)
		}
	}

	init {
		initKeys()
	}

}
