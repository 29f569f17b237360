package app

/**
 * Handles events such as a SurfaceEventTask's surface event.
 */
interface EventHandler {
    fun handle(event: Event)
}
