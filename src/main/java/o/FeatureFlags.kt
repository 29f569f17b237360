package o

/**
 * The build's feature switches.
 */
object FeatureFlags {
    /**
     * Live interactivity: a push for the event in use runs its app script at once (a chat message
     * is handed to its handler script) instead of waiting behind a notification.
     */
    const val isLegalLiveInteractivityEnabled = true
}
