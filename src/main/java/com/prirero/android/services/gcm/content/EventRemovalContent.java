package com.prirero.android.services.gcm.content;

/**
 * Payload for the event_removal type: the event and person it names are removed from the device.
 * It carries no data of its own.
 */
public class EventRemovalContent extends NotificationContent<NotificationContent.NotificationData> {
}
