/*
 * Declares the data shape of this notification type. Jackson fills the package-private fields
 * through the setters annotated with the JSON keys name and data. The public getters only read the
 * fields back.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;

/**
 * Payload for the in_app_notification type: the name and data of an in-app notification, the same
 * pair the postnotification function takes.
 */
public class InAppNotificationContent extends NotificationContent<InAppNotificationContent.InAppNotificationData> {

    public static class InAppNotificationData extends NotificationContent.NotificationData {

        String notificationName;
        /**
         * The LinkedHashMap keeps the data's keys in the order they were read. It is null when the
         * payload has no data key.
         */
        LinkedHashMap<String, Object> notificationData;

        public String getNotificationName() {
            return notificationName;
        }

        @JsonProperty("name")
        void setNotificationName(String notificationName) {
            this.notificationName = notificationName;
        }

        public LinkedHashMap<String, Object> getNotificationData() {
            return notificationData;
        }

        @JsonProperty("data")
        void setNotificationData(LinkedHashMap<String, Object> notificationData) {
            this.notificationData = notificationData;
        }

        /**
         * Prints both fields. A missing one shows as null, since string concatenation renders null
         * that way.
         */
        @Override
        public String toString() {
            return "InAppNotificationData{" +
                    "notificationName='" + notificationName + '\'' +
                    ", notificationData=" + notificationData +
                    '}';
        }
    }
}
