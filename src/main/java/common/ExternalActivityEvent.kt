package common

/**
 * Posted on [AppEvents.Bus] when the app opens another app's activity (the calendar, for example).
 */
class ExternalActivityEvent
