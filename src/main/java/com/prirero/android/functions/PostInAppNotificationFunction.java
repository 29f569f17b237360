/*
 * Broadcasts an InAppNotificationIntent on the app's broadcast bus, built from the name and data
 * parameters. When the parameters map to null, nothing is sent.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.appreload.intents.InAppNotificationIntent;

import java.util.LinkedHashMap;

import o.ServiceLocator;

class PostInAppNotificationFunction extends UIPrireRoFunction {

    private static final String TAG = PostInAppNotificationFunction.class.getSimpleName();

    @Override
    public void execute(Fragment fragment) {

        // Jackson maps "name" and "data" into InAppNotificationParams; either field stays null if
        // its key is absent.
        InAppNotificationParams params = getParameters(InAppNotificationParams.class);
        if (params == null) {
            return;
        }

        String notificationName = params.getName();
        LinkedHashMap<String, Object> notificationData = params.getNotificationData();

        // Name and data are passed on unchanged, so receivers may get a null name or null data.
        ServiceLocator
                .broadcastBus()
                .broadcast(new InAppNotificationIntent(notificationName, notificationData));

    }

    /**
     * Binding target for the notification parameters; data keeps the LinkedHashMap type so key
     * order is preserved.
     */
    public static class InAppNotificationParams {
        @JsonProperty("name")
        String name;

        @JsonProperty("data")
        LinkedHashMap<String, Object> notificationData;

        public String getName() {
            return name;
        }

        public LinkedHashMap<String, Object> getNotificationData() {
            return notificationData;
        }

    }
}
