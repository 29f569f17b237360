package o

/**
 * What every analytics event reports: the environment, the event, the participant and the brand.
 */
interface AnalyticsProperties {
    val environment: String
    val eventId: String
    val participantId: String
    val brand: String
}
