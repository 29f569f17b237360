/*
 * Analytics event with a fixed name and no other data.
 */
package o;

/**
 * Event named "read_notification_evt".
 */
public final class ReadNotificationEvent extends AnalyticsEvent {

    public ReadNotificationEvent() {
        super("read_notification_evt");
    }
}
