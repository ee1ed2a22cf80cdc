/*
 * Builds the ongoing notifications posted on the quick_entry channel and starts or stops
 * NotificationService. The constructor registers that channel on API 26 and up, so it must run
 * before any notification is built. Both build methods start from newBuilder, which sets the
 * shared icon and the ongoing flag. buildNotification adds custom collapsed and expanded views
 * plus a tap intent, and buildDefaultNotification adds a plain title and text.
 */
package com.tools.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Builds the quick-entry notification shown by NotificationService, and starts or stops that
 * service.
 */
public final class NotificationUtils {

    /**
     * The constructor creates the channel under this id and newBuilder attaches it, so both always
     * use the same id.
     */
    public static final String CHANNEL_ID = "quick_entry";

    /**
     * A single static instance, so Java callers can reach startNotification and stopNotification
     * without building a NotificationUtils.
     */
    public static final Companion Companion = new Companion();

    private final Context context;

    public static final class Companion {
        public Companion() {
        }

        public final void startNotification(Context context) {
            Intent intent = new Intent(context, NotificationService.class);
            // From API 26 a background app may only start a service that goes to the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

        public final void stopNotification(Context context) {
            context.stopService(new Intent(context, NotificationService.class));
        }
    }

    /**
     * Creating a channel whose id already exists does not add a second one, so constructing this
     * class more than once is harmless.
     */
    public NotificationUtils(Context context) {
        this.context = context;
        // From API 26 every notification belongs to a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without a sound.
            getNotificationManager().createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_LOW
            ));
        }
    }

    public final NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * small is the collapsed layout and big is the expanded one; pendingIntent fires when the
     * notification body is tapped.
     */
    public final Notification buildNotification(RemoteViews small, RemoteViews big, PendingIntent pendingIntent) {
        return newBuilder()
                .setCustomContentView(small)
                .setCustomBigContentView(big)
                .setContentIntent(pendingIntent)
                .build();
    }

    public final Notification buildDefaultNotification() {
        return newBuilder()
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_text))
                .build();
    }

    /**
     * Before API 26 there are no channels, so the builder is made without CHANNEL_ID.
     */
    private Notification.Builder newBuilder() {
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                new Notification.Builder(context, CHANNEL_ID) :
                new Notification.Builder(context);
        // setOngoing(true) keeps the user from swiping the notification away while the service
        // runs.
        return builder.setSmallIcon(R.drawable.ic_notification).setOngoing(true);
    }
}
