package o

import android.os.Bundle

/**
 * What a sign-in was started for: the screen to open once an event is active, with its extras.
 * The sync marks it handled when it ends.
 */
object LoginSession {
    @JvmStatic
    var extras: Bundle? = null

    @JvmStatic
    var target: String? = null

    @JvmStatic
    var handled = false
}
