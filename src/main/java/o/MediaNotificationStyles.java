/*
 * Supplies a NotificationCompat style for media playback notifications. On Lollipop and later,
 * apply hands the compact-view action indices and the media session token to the platform
 * Notification.MediaStyle, and the content-view hooks return null so the platform draws the
 * layouts. On older versions the style builds its own RemoteViews: a compact view with up to three
 * chosen actions and an expanded view with up to five actions. Either view can show a cancel
 * button wired to the cancel intent. Configure the style through the chained setters before the
 * notification is built.
 */
package o;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.RemoteViews;
import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

import com.tevapharm.tevameetings.R;

public class MediaNotificationStyles {
    public static class MediaStyleBuilder extends NotificationCompat.Style {

        /**
         * setShowCancelButton only stores this below Lollipop; it is read by apply and by the
         * pre-Lollipop layouts.
         */
        boolean showCancelButton;
        PendingIntent cancelButtonIntent;
        MediaSessionCompat.Token sessionToken;
        /**
         * Indices into the builder's action list; null puts no actions in the compact view.
         */
        int[] compactViewActions = null;

        /**
         * Stores the array as given. The pre-Lollipop compact view throws if an index is out of
         * range or if there are fewer actions than shown positions.
         */
        public MediaStyleBuilder setCompactViewActions(int... actions) {
            this.compactViewActions = actions;
            return this;
        }

        public MediaStyleBuilder setSessionToken(MediaSessionCompat.Token token) {
            this.sessionToken = token;
            return this;
        }

        public MediaStyleBuilder setShowCancelButton(boolean value) {
            // From Lollipop on the value is not stored; the cancel button is only drawn by the
            // pre-Lollipop layouts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.showCancelButton = value;
            }
            return this;
        }

        public MediaStyleBuilder setCancelButtonIntent(PendingIntent pendingIntent) {
            this.cancelButtonIntent = pendingIntent;
            return this;
        }

        @Override
        public void apply(NotificationBuilderWithBuilderAccessor builderAccessor) {
            // Lollipop and later delegate to the platform MediaStyle. Older versions instead mark
            // the notification ongoing when a cancel button is shown, so it cannot be swiped away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builderAccessor.getBuilder().setStyle(buildStyle(new Notification.MediaStyle()));
            } else if (this.showCancelButton) {
                builderAccessor.getBuilder().setOngoing(true);
            }
        }

        Notification.MediaStyle buildStyle(Notification.MediaStyle mediaStyle) {
            if (this.compactViewActions != null) {
                mediaStyle.setShowActionsInCompactView(this.compactViewActions);
            }
            if (this.sessionToken != null) {
                // On these versions the compat token wraps the platform MediaSession.Token, so it
                // is cast back before it is handed to the platform style.
                mediaStyle.setMediaSession((MediaSession.Token) this.sessionToken.getToken());
            }
            return mediaStyle;
        }

        @Override
        public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builderAccessor) {
            // Returning null leaves the platform MediaStyle to build the content view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return null;
            }
            return buildCompactContentView();
        }

        RemoteViews buildCompactContentView() {
            int min;
            // Starts from the standard template with the compact media layout; the media_actions
            // container is then cleared and refilled with the chosen buttons.
            RemoteViews remoteViews = applyStandardTemplate(false, getContentViewLayout(), true);
            int size = mBuilder.mActions.size();
            if (this.compactViewActions == null) {
                min = 0;
            } else {
                // At most three compact actions are shown; e.g. indices {0,2,4,1} show only
                // actions 0, 2 and 4.
                min = Math.min(this.compactViewActions.length, 3);
            }
            remoteViews.removeAllViews(R.id.media_actions);
            if (min > 0) {
                for (int i = 0; i < min; i++) {
                    // Checks the loop position against the action count: with two actions and
                    // three compact indices, position 2 throws with "max 1".
                    if (i >= size) {
                        throw new IllegalArgumentException(String.format("setShowActionsInCompactView: action %d out of bounds (max %d)", Integer.valueOf(i), Integer.valueOf(size - 1)));
                    }
                    // The loop position selects which stored index to read, and that index picks
                    // the action from the builder's list.
                    remoteViews.addView(R.id.media_actions, generateMediaActionButton(mBuilder.mActions.get(this.compactViewActions[i])));
                }
            }
            if (this.showCancelButton) {
                // The cancel button takes the place of the end padding.
                remoteViews.setViewVisibility(R.id.end_padder, View.GONE);
                remoteViews.setViewVisibility(R.id.cancel_action, View.VISIBLE);
                remoteViews.setOnClickPendingIntent(R.id.cancel_action, this.cancelButtonIntent);
                // Alpha 127 of 255 draws the cancel icon at about half opacity.
                remoteViews.setInt(R.id.cancel_action, "setAlpha", 127);
            } else {
                remoteViews.setViewVisibility(R.id.end_padder, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.cancel_action, View.GONE);
            }
            return remoteViews;
        }

        private RemoteViews generateMediaActionButton(NotificationCompat.Action action) {
            // An action without an intent still gets an icon button, just with no click handler.
            boolean hasNoIntent = action.getActionIntent() == null;
            RemoteViews remoteViews = new RemoteViews(mBuilder.mContext.getPackageName(), androidx.media.R.layout.notification_media_action);
            remoteViews.setImageViewResource(R.id.action0, action.getIcon());
            if (!hasNoIntent) {
                remoteViews.setOnClickPendingIntent(R.id.action0, action.getActionIntent());
            }
            // RemoteViews content descriptions need API 15, so the title is only set as a
            // description from then on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                remoteViews.setContentDescription(R.id.action0, action.getTitle());
            }
            return remoteViews;
        }

        @Override
        public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builderAccessor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return null;
            }
            return buildNormalContentView();
        }

        RemoteViews buildNormalContentView() {
            // The expanded view shows the first five actions in list order, ignoring the compact
            // indices.
            int min = Math.min(mBuilder.mActions.size(), 5);
            RemoteViews remoteViews = applyStandardTemplate(false, getBigContentLayout(min), false);
            remoteViews.removeAllViews(R.id.media_actions);
            if (min > 0) {
                for (int i = 0; i < min; i++) {
                    remoteViews.addView(R.id.media_actions, generateMediaActionButton(mBuilder.mActions.get(i)));
                }
            }
            if (this.showCancelButton) {
                remoteViews.setViewVisibility(R.id.cancel_action, View.VISIBLE);
                remoteViews.setInt(R.id.cancel_action, "setAlpha", 127);
                remoteViews.setOnClickPendingIntent(R.id.cancel_action, this.cancelButtonIntent);
            } else {
                remoteViews.setViewVisibility(R.id.cancel_action, View.GONE);
            }
            return remoteViews;
        }

        int getBigContentLayout(int actionCount) {
            // One to three actions use the narrow big layout, four or five the wide one; e.g. 3
            // actions give notification_template_big_media_narrow.
            return actionCount <= 3 ? androidx.media.R.layout.notification_template_big_media_narrow : androidx.media.R.layout.notification_template_big_media;
        }

        int getContentViewLayout() {
            return androidx.media.R.layout.notification_template_media;
        }
    }
}
