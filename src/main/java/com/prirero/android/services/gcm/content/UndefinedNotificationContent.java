package com.prirero.android.services.gcm.content;

/**
 * Payload whose notification_type is missing or unknown; its data is read as plain
 * NotificationData.
 */
public class UndefinedNotificationContent extends NotificationContent<NotificationContent.NotificationData> {
}
