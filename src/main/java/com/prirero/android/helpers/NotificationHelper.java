package com.prirero.android.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.TargetEventInfo;
import com.prirero.android.services.gcm.content.MessageInfo;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationCompat;
import app.NotificationPayload;
import com.prirero.android.utils.RenderValues;
import common.Logger;
import core.AppUtils;
import core.AppVisibility;
import common.ErrorReporter;
import o.DeviceUtils;
import o.MainApplication;
import o.ServiceLocator;

/**
 * Holder creates the single instance the first time getInstance() is called, because a nested
 * class is initialized only on first use.
 */
public final class NotificationHelper {

    public static final class Holder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();

        public static NotificationHelper getInstance() {
            return INSTANCE;
        }
    }

    private static String TAG = NotificationHelper.class.getSimpleName();

    private NotificationHelper() {

    }

    /**
     * Build notification based on provided parameters.
     * If there are urls given it will be populated with urls.
     * If sound is set default notification sound will be used.
     * If vibrate is set default vibration pattern will be used.
     * If led is set white blinking LED will be enabled.
     * Priority will be behave default(normal).
     *
     * @param notificationModel the scheduled notification to show
     * @return created notification, or null when the URLs were handled right away
     */
    public Notification buildNotification(final NotificationPayload notificationModel) {
        // The URL list is built before the foreground check so that both the immediate-handling
        // path and the bundle use the same list.
        List<String> notificationUrls = Arrays.asList(notificationModel.getUrls());

        // A scheduled notification carries no id: with the app in the foreground its URLs are
        // opened at once and null is returned; notify() ignores a null notification.
        if (AppVisibility.isInForeground()) {
            for (String url : notificationUrls) {
                AppUtils.openUrl(new RenderValues(), MainApplication.instance, url);
            }
            return null;
        }

        TargetEventInfo targetEventInfo = new TargetEventInfo(notificationModel.getEid(), notificationModel.getPid());
        final String alertTitle = notificationModel.getTitle();
        final String alertMsg = notificationModel.getText();

        // Pack all data to the bundle but also add URLs.
        Bundle bundle = null;
        if (notificationUrls != null) {
            bundle = new Bundle();
            bundle.putStringArrayList("notification_urls", new ArrayList<>(notificationUrls));
            bundle.putString("event_id", targetEventInfo.getEventId());
            bundle.putString("person_id", targetEventInfo.getPersonId());
        }

        NotificationCompat.Builder builder = buildBaseNotification(Priority.DEFAULT, alertTitle, alertMsg, bundle);

        // As an Android vibration pattern this alternates off and on times in ms: wait 200, buzz
        // 200, twice.
        long[] vibration = new long[]{200, 200, 200, 200};
        Uri soundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Opaque white, 0xFFFFFFFF.
        int color = Color.parseColor("#FFFFFF");
        // 200 ms on and 200 ms off gives a 400 ms blink cycle.
        int onMS = 200;
        int offMS = 200;

        // Only whether each flag is present matters; its value is never read.
        if (notificationModel.getSound() != null) {
            builder.setSound(soundURI);
        }

        if (notificationModel.getVibrate() != null) {
            builder.setVibrate(vibration);
        }

        if (notificationModel.getLed() != null) {
            builder.setLights(color, onMS, offMS);
        }

        return builder.build();
    }

    public void show(String tag, MessageInfo message, AppScriptInfo appScriptInfo, TargetEventInfo targetEventInfo) {
        if (message == null) {
            Logger.error(TAG, "Message is required for notification.", new IllegalArgumentException("Message is null"));
            return;
        }

        Notification notification = buildMessageNotification(message, appScriptInfo, targetEventInfo).build();
        // The same non-empty tag always gives the same id, so a newer notification replaces the
        // older one. An empty tag gets a time-based id.
        notify(!TextUtils.isEmpty(tag) ? tag.hashCode() : null, notification);
    }

    public static void notify(Integer id, Notification notification) {
        if (notification == null) return;

        // Seconds since the epoch fit in an int. Two untagged notifications posted in the same
        // second share an id, so the later one replaces the earlier.
        if (id == null) {
            id = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        }

        NotificationManager notificationManager = (NotificationManager) MainApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8. Creating a channel whose id already exists keeps
        // that channel's importance, so IMPORTANCE_HIGH applies only the first time.
        if (DeviceUtils.isOreoOrLater()) {
            String channelId = notification.getChannelId();
            NotificationChannel notificationChannel = new NotificationChannel(channelId, notification.getChannelId(), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(id, notification);
    }

    private NotificationCompat.Builder buildMessageNotification(MessageInfo message, AppScriptInfo appScriptInfo, TargetEventInfo targetEventInfo) {
        Bundle bundle = null;
        // With no target event, no extras are attached, and the app script and message are dropped
        // as well.
        if (targetEventInfo != null) {
            bundle = new Bundle();
            bundle.putString("event_id", targetEventInfo.getEventId());
            bundle.putString("person_id", targetEventInfo.getPersonId());
            bundle.putSerializable("app_script", appScriptInfo);
            bundle.putSerializable("message_info", message);
        }

        return buildBaseNotification(Priority.HIGH, message.getTitle(), message.getBody(), bundle);
    }

    public static NotificationCompat.Builder buildBaseNotification(Priority priority, String alertTitle, String alertMsg, Bundle intentExtras) {
        MainApplication context = MainApplication.instance;
        Intent intent = new Intent(context, PrireRoActivity.class);
        // The action marks PrireRoActivity launches that come from notifications.
        intent.setAction("com.prirero.android.notification");
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }

        // This reuses an existing PrireRoActivity and clears the activities above it instead of
        // stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A random non-negative request code keeps each notification's PendingIntent apart.
        // FLAG_CANCEL_CURRENT replaces any earlier intent that has the same code, together with
        // its extras; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent alertIntent = PendingIntent.getActivity(
                context,
                new Random().nextInt(Integer.MAX_VALUE),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(context, MainApplication.instance.getNotificationChannelId())
                .setAutoCancel(true)
                .setContentTitle(alertTitle)
                .setContentText((CharSequence) alertMsg)
                .setContentIntent(alertIntent)
                .setSmallIcon(R.drawable.android_notification_icon_prirero)
                .setTicker(alertMsg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alertMsg))
                .setChannelId(MainApplication.instance.getNotificationChannelId())
                .setWhen(System.currentTimeMillis());

        priority.applyTo(builder);

        return builder;
    }

    public static void runAppScript(AppScriptInfo appScriptInfo, String paramName, Object paramValue) {
        // A null script is an error for the caller. Failures inside the script are only reported.
        if (appScriptInfo == null) throw new RuntimeException();

        // The parameter is merged only when both its name and its value are present.
        if (paramName != null && paramValue != null) {
            appScriptInfo.getParams().put(paramName, paramValue);
        }

        try {
            ServiceLocator.appScriptsExecutor().executeAppScript(appScriptInfo);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public enum Priority {
        /**
         * These values match Android's notification priority constants, from PRIORITY_MAX (2) to
         * PRIORITY_LOW (-1).
         */
        MAX(2),
        HIGH(1),
        DEFAULT(0),
        LOW(-1);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public final NotificationCompat.Builder applyTo(NotificationCompat.Builder builder) {
            builder.setPriority(value);
            // Max priority also plays the default sound, high priority vibrates.
            if (value == 2) {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            } else if (value == 1) {
                builder.setVibrate(new long[]{200, 200, 200, 200});
            }
            return builder;
        }
    }

}
