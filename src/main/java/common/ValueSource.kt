package common

/**
 * A source of values; its provider gives one on each call.
 */
interface ValueSource {
    interface Provider {
        fun get(): Any
    }
}
