/*
 * Handles a notification of unrecognised type by reporting its bundle as an error, using the
 * bundle's text captured at construction.
 */
package o

import android.os.Bundle
import common.ErrorReporter

class UnknownNotification private constructor(
    notificationBundle: Bundle,
    private val notification: String
) : MessageHandler() {

    constructor(notificationBundle: Bundle) : this(notificationBundle, notificationBundle.toString())

    override fun handle() {
        ErrorReporter.report("Unknown notification type. GCM data: $notification")
    }
}
