package common

import o.ServiceLocator

/**
 * The privacy features are on when the user of the active event asked not to be tracked.
 */
object PrivacyFeatures {

    @JvmStatic
    fun isEnabled(): Boolean {
        val repository = ServiceLocator.eventRepository()
        return repository.hasActiveEvent() && repository.activeEvent.user.doNotTrack
    }
}
