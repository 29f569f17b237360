package core

/**
 * Whether an activity result has come back to PrireRoActivity: the app-lock check on start is then
 * skipped, since the user only returned from a screen the app opened.
 */
class ActivityResultTracker private constructor() {

    var activityResultReceived = false

    companion object {
        private val instance = ActivityResultTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
