package app;

import o.AnalyticsEvent;

public final class EventReporter extends AnalyticsEvent {
    /**
     * The event and user ids replace those of the metadata, after the event name is set. The
     * source is not stored.
     */
    public EventReporter(String eventId, String userId, String source) {
        super("activate_evt");
        getMetadata().setEventId(eventId);
        getMetadata().setParticipantId(userId);
    }

    /**
     * No ids are set here.
     */
    public EventReporter() {
        super("export_calendar_evt");
    }
}
