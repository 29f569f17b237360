/*
 * Holds the data payload of a display notification, which Jackson fills through the @JsonProperty
 * setters from the JSON keys message, notification_app_script, handle_message_app_script and
 * notification_group_id. NotificationContent selects this subclass when notification_type is
 * display_notification, and callers then read the parsed values through the public getters.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

/**
 * Binds the type parameter to MessageData, so getData() returns the display payload without a
 * cast.
 */
public class DisplayMessageContent extends NotificationContent<DisplayMessageContent.MessageData> {

    /**
     * Each field stays null when its JSON key is absent, since nothing else assigns them.
     */
    public static class MessageData extends NotificationContent.NotificationData {

        MessageInfo message;
        AppScriptInfo notificationJsInfo;
        AppScriptInfo handleMessageJsInfo;
        private String notificationId;

        public AppScriptInfo getNotificationJsInfo() {
            return notificationJsInfo;
        }

        @JsonProperty("notification_app_script")
        void setNotificationJsInfo(AppScriptInfo notificationJsInfo) {
            this.notificationJsInfo = notificationJsInfo;
        }

        /**
         * The JSON key is notification_group_id even though the field and getter call it a
         * notification id.
         */
        @JsonProperty("notification_group_id")
        public void setNotificationId(String notificationId) {
            this.notificationId = notificationId;
        }

        public MessageInfo getMessage() {
            return message;
        }

        @JsonProperty("message")
        void setMessage(MessageInfo message) {
            this.message = message;
        }

        public AppScriptInfo getHandleMessageJsInfo() {
            return handleMessageJsInfo;
        }

        /**
         * Handle-message script info is kept apart from the notification script info and bound
         * from its own key.
         */
        @JsonProperty("handle_message_app_script")
        void setHandleMessageJsInfo(AppScriptInfo handleMessageJsInfo) {
            this.handleMessageJsInfo = handleMessageJsInfo;
        }

        public String getNotificationId() {
            return notificationId;
        }

        /**
         * Only notificationId is quoted; the other fields print through their own toString.
         */
        @Override
        public String toString() {
            return "MessageData{" +
                    "message=" + message +
                    ", notificationJsInfo=" + notificationJsInfo +
                    ", handleMessageJsInfo=" + handleMessageJsInfo +
                    ", notificationId='" + notificationId + '\'' +
                    '}';
        }
    }
}
