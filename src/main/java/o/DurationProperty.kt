package o

/**
 * Properties of a timed event: how long it lasted, in seconds.
 */
open class DurationProperty : EventProperty() {
    @JvmField
    var duration: Long = 0
}
