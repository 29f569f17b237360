/*
 * Base of every push-notification payload: Jackson reads the notification_type property, picks the
 * subclass named for that value in @JsonSubTypes, and falls back to UndefinedNotificationContent.
 * Because visible is true, the same property also reaches setNotificationTypePersistent, which
 * stores it as a NotificationType. The data property is bound to the subclass's type parameter D,
 * and toString adds the event and person ids from TargetEventInfo.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.models.TargetEventInfo;
import com.prirero.android.services.gcm.NotificationType;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        use = JsonTypeInfo.Id.NAME,
        property = NotificationContent.NOTIFICATION_TYPE_PROPERTY_NAME,
        defaultImpl = UndefinedNotificationContent.class,
        visible = true
)
@JsonSubTypes({
        // These names must match the strings in NotificationType, or the stored enum becomes
        // UNDEFINED even when a subclass was chosen.
        @JsonSubTypes.Type(name = "event_removal", value = EventRemovalContent.class),
        @JsonSubTypes.Type(name = "live_app_script", value = LiveAppScriptContent.class),
        @JsonSubTypes.Type(name = "display_notification", value = DisplayMessageContent.class),
        @JsonSubTypes.Type(name = "in_app_notification", value = InAppNotificationContent.class),
})
public class NotificationContent<D extends NotificationContent.NotificationData>
        extends TargetEventInfo {

    // Shared by @JsonTypeInfo and the setter, so the subtype choice and the stored enum read the
    // same JSON key.
    public static final String NOTIFICATION_TYPE_PROPERTY_NAME = "notification_type";

    NotificationType notificationType;
    D data;

    @JsonIgnore
    public NotificationType getNotificationType() {
        return notificationType;
    }

    // Called because visible = true leaves the type property in the stream; an unmatched string
    // stores UNDEFINED.
    @JsonProperty(NOTIFICATION_TYPE_PROPERTY_NAME)
    void setNotificationTypePersistent(String type) {
        notificationType = NotificationType.read(type);
    }

    public D getData() {
        return data;
    }

    @JsonProperty("data")
    void setData(D data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "NotificationContent{" +
                "notificationType=" + notificationType +
                ", data=" + data +
                ", eventId=" + getEventId() +
                ", personId=" + getPersonId() +
                '}';
    }

    // Base for each subclass's payload; it has no fields, and D is bounded by it.
    public static class NotificationData {
        @Override
        public String toString() {
            return "NotificationData{}";
        }
    }
}
