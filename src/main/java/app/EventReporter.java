package app;

public final class EventReporter extends TrackedEvent {
    /**
     * The three ids go to RegionFactory's static setters after the event name is set. They are not
     * stored on this object.
     */
    public EventReporter(String eventId, String userId, String source) {
        super("activate_evt");
        RegionFactory.setEventId(eventId);
        RegionFactory.setUserId(userId);
        RegionFactory.setSource(source);
    }

    /**
     * No ids are set here.
     */
    public EventReporter() {
        super("export_calendar_evt");
    }
}
