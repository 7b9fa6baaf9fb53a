/*
 * Creates the app's notification channels and the notification shown during media playback. Each
 * channel is created only when the NotificationManager does not already have a channel with that
 * id, so repeated calls are harmless. createMediaNotification posts to the "Channel-Media" id,
 * which createMediaChannel registers, so on Android O and later the channel should exist before
 * the notification is shown.
 */
package app.entry;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;

import res.ResourceHelper;

final public class NotificationHelper {

    public static Notification createMediaNotification() {
        // The channel id must match the one registered by createMediaChannel. Before Android O the
        // id is ignored.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(BaseApplication.instance, "Channel-Media");

        setNotificationIcon(notification);
        notification.setContentTitle(ResourceHelper.getString(R.string.app_name))
                .setContentText(ResourceHelper.getString(R.string.media_playing))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setDefaults(-1);

        return notification.build();
    }

    public static void createCommonChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

            //Android 8.0以上Notification設置
            if (manager.getNotificationChannel("Channel-Common") == null) {
                // The channel name and description reuse the id string. Once a channel exists, the
                // system keeps its settings, so changing these values later does not update an
                // installed channel.
                NotificationChannel notificationChannel = new NotificationChannel("Channel-Common", "Channel-Common", NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.setDescription("Channel-Common");
                notificationChannel.setShowBadge(true);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);

                //最后在notificationmanager中创建该通知渠道
                manager.createNotificationChannel(notificationChannel);
            }
        }
    }

    public static void createMediaChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

            //Android 8.0以上Notification設置
            if (manager.getNotificationChannel("Channel-Media") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("Channel-Media", "Channel-Media", NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.setDescription("Channel-Media");
                notificationChannel.setShowBadge(true);
                // Unlike the common channel, lights and vibration are off for media playback.
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);

                //最后在notificationmanager中创建该通知渠道
                manager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private static void setNotificationIcon(NotificationCompat.Builder builder) {
        // API levels below 21 use the launcher icon. Level 21 and later use the dedicated
        // notification icon.
        int smallIcon = Build.VERSION.SDK_INT < 21 ? R.mipmap.ic_launcher : R.mipmap.ic_notification;

        builder.setSmallIcon(smallIcon);
    }
}
