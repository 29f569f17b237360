/*
 * Declares the data of this notification type. Jackson fills the two package-private fields
 * through the setters annotated with the keys non_active_event_message and app_script. The public
 * getters read them back.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

/**
 * Payload for the live_app_script type: an app script to run in the event, and the message shown
 * while the event is not the active one.
 */
public class LiveAppScriptContent extends NotificationContent<LiveAppScriptContent.LiveAppScriptsData> {

    public static class LiveAppScriptsData extends NotificationContent.NotificationData {

        MessageInfo nonActiveEventMessage;
        /**
         * Null when the payload has no app_script key, and getAppScriptInfo then returns null.
         */
        AppScriptInfo appScriptInfo;

        public MessageInfo getNonActiveEventMessage() {
            return nonActiveEventMessage;
        }

        @JsonProperty("non_active_event_message")
        void setNonActiveEventMessage(MessageInfo nonActiveEventMessage) {
            this.nonActiveEventMessage = nonActiveEventMessage;
        }

        public AppScriptInfo getAppScriptInfo() {
            return appScriptInfo;
        }

        @JsonProperty("app_script")
        void setAppScriptInfo(AppScriptInfo appScriptInfo) {
            this.appScriptInfo = appScriptInfo;
        }

        /**
         * Relies on the toString of MessageInfo and AppScriptInfo for the nested values.
         */
        @Override
        public String toString() {
            return "LiveAppScriptsData{" +
                    "nonActiveEventMessage=" + nonActiveEventMessage +
                    ", appScriptInfo=" + appScriptInfo +
                    '}';
        }
    }
}
