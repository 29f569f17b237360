package o

/**
 * Holds the app's session state; Injection creates the one instance.
 */
class SessionStore {

    /** The live stream shown last, kept when its activity lets it go. */
    var activeLiveStreamId: String? = null
}
