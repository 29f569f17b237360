package o

/**
 * The app's one video player, shared by the screens that show it (the media screen, the live
 * stream and its full-screen player), so playback goes on from one screen to the next.
 */
object PlayerControllers {

    private val player by lazy { VideoPlayer(MainApplication.instance, ServiceLocator.httpClient()) }

    /**
     * The player, now used by owner.
     */
    @JvmStatic
    fun controllerFor(owner: Any?): VideoPlayer = player.also { it.host = owner }
}
