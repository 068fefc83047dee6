/*
 * Builds one status-bar notification and caches it in a static field, so every later call returns
 * the same object. The first call's context and platform level set its title, text, icon and color
 * for the life of the process. On Android O and later it first creates a silent notification
 * channel and uses the platform builder. Older versions use the compat builder, with an accent
 * color only from Lollipop on. getNotificationId gives callers one fixed id to post it under.
 */
package org.strongswan.android.security;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import org.strongswan.android.R;

public class BuildNotification {

  /**
   * Null until the first getNotification call; later calls skip building and ignore their context.
   */
  private static Notification notification;
  private static final int NOTIFICATION_ID = 1095;
  private static final String ANDROID_CHANNEL_ID = "Notify1";

  public static Notification getNotification(Context context) {

    if (notification == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel androidChannel;
        androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID, "lilu", NotificationManager.IMPORTANCE_DEFAULT);
        // Passing null clears the channel's default sound, so the notification posts silently.
        androidChannel.setSound(null, null);
        NotificationManager manager;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the service is unavailable the channel is not created, but the notification is still
        // built for that channel id.
        if (manager != null) {
          manager.createNotificationChannel(androidChannel);
        }
        notification = new Notification.Builder(context, ANDROID_CHANNEL_ID).
            setContentTitle(context.getString(R.string.app_title)).
            setContentText(context.getString(R.string.lilu_notification)).
            setSmallIcon(getNotificationIcon()).
            setColor(ContextCompat.getColor(context, R.color.overlay_bg)).
            build();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        notification = new NotificationCompat.Builder(context).
            setContentTitle(context.getString(R.string.app_title)).
            setContentText(context.getString(R.string.lilu_notification)).
            setSmallIcon(getNotificationIcon()).
            setColor(ContextCompat.getColor(context, R.color.overlay_bg)).
            build();
      } else {
        notification = new NotificationCompat.Builder(context).
            setContentTitle(context.getString(R.string.app_title)).
            setContentText(context.getString(R.string.lilu_notification)).
            setSmallIcon(getNotificationIcon()).
            build();
      }
    }
    return notification;
  }


  /**
   * Lollipop and later get the white status-bar icon; earlier versions fall back to the launcher
   * icon.
   */
  private static int getNotificationIcon() {
    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    return useWhiteIcon ? R.drawable.ic_stat_sbaricon_white : R.drawable.ic_launcher;
  }

  public static int getNotificationId() {
    return NOTIFICATION_ID;
  }
}
