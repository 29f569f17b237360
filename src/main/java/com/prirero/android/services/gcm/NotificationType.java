/*
 * Maps the string form of a notification type to an enum constant, falling back to UNDEFINED when
 * nothing matches.
 */
package com.prirero.android.services.gcm;

import java.util.Objects;

public enum NotificationType {
    EVENT_REMOVAL("event_removal"),
    LIVE_APP_SCRIPT("live_app_script"),
    DISPLAY_NOTIFICATION("display_notification"),
    IN_APP_NOTIFICATION("in_app_notification"),
    UNDEFINED(null);

    private final String value;

    NotificationType(final String value) {
        this.value = value;
    }

    /**
     * Uses Objects.equals, so "live_app_script" gives LIVE_APP_SCRIPT, while null or an unlisted
     * string such as "foo" gives UNDEFINED.
     */
    public static NotificationType read(final String value) {
        for (NotificationType type : NotificationType.values()) {
            if (Objects.equals(type.value, value)) {
                return type;
            }
        }
        return UNDEFINED;
    }
}
