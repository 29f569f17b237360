package o

/**
 * How an analytics event is handled; a disabled event is still tracked but marked so.
 */
class EventOptions {
    @JvmField
    var enabled: Boolean = true
}
