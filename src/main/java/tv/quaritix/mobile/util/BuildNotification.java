/*
 * Builds one notification lazily and caches it in a static field, so every later call returns the
 * same object whatever context is passed. On Android O and later it first registers a silent
 * high-importance channel and builds on that channel with the platform builder. On earlier
 * versions it uses NotificationCompat without a channel, adding the accent colour from Lollipop
 * on. getNotificationId supplies a fixed id to post it under.
 */
package tv.quaritix.mobile.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import tv.quaritix.mobile.R;

public class BuildNotification {
    /**
     * Set on the first call and never cleared, so its strings come from the resources of that
     * first context.
     */
    private static Notification notification;
    private static final int NOTIFICATION_ID = 1095;
    /**
     * The channel is created and the builder is pointed at it with this same id; they must stay
     * equal.
     */
    private static final String ANDROID_CHANNEL_ID = "Notify1";

    public static Notification getNotification(Context context) {
        if (notification == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                        "kidstv", NotificationManager.IMPORTANCE_HIGH);
                // Clearing the sound makes the channel silent even at high importance; the system
                // keeps a channel's settings once it has been created.
                notificationChannel.setSound(null, null);
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // If the manager is unavailable, no channel is created, yet the notification is
                // still built against this id.
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                notification = new Notification.Builder(context, ANDROID_CHANNEL_ID)
                        .setContentTitle(context.getString(R.string.app_title))
                        .setContentText(context.getString(R.string.lilu_notification))
                        .setSmallIcon(getNotificationIcon())
                        .setColor(ContextCompat.getColor(context, R.color.overlay_bg))
                        .build();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notification = new NotificationCompat.Builder(context)
                        .setContentTitle(context.getString(R.string.app_title))
                        .setContentText(context.getString(R.string.lilu_notification))
                        .setSmallIcon(getNotificationIcon())
                        .setColor(ContextCompat.getColor(context, R.color.overlay_bg))
                        .build();
            } else {
                notification = new NotificationCompat.Builder(context)
                        .setContentTitle(context.getString(R.string.app_title))
                        .setContentText(context.getString(R.string.lilu_notification))
                        .setSmallIcon(getNotificationIcon())
                        .build();
            }
        }
        return notification;
    }

    private static int getNotificationIcon() {
        // Lollipop and later get the white status-bar icon, older versions the launcher icon, so
        // the last branch above always gets the launcher icon.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_stat_sbaricon_white : R.drawable.ic_launcher;
    }

    public static int getNotificationId() {
        // Fixed, so posting again with this id replaces the earlier notification instead of adding
        // a new one.
        return NOTIFICATION_ID;
    }
}
