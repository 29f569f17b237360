/*
 * An item that can be started and stopped and that reports whether it is playable or stopped.
 */
package o

interface PlayableItem {
    fun start()
    fun stop()
    fun isPlayable(): Boolean
    fun isStopped(): Boolean
}
