/*
 * Posts high-priority call notifications through a chain of overloads. show and showWithIntent
 * fill in defaults for showNotification, which picks the tap PendingIntent and turns playSound
 * into a flag for notifyWithBuilder. That method builds the notification with createBuilder,
 * recreates a channel matching the sound on Android O and later, and sets flags. It then makes a
 * Service foreground or posts through NotificationManager. Each PendingIntent gets a random
 * request code, so separate notifications do not overwrite each other's intent under
 * FLAG_UPDATE_CURRENT.
 */
package app.call2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.baidu.duer.superapp.core.BaseApplication;
import com.obvovik.call.R;

import java.util.UUID;

import logging.Logger2;

public class NotificationHelper {

    /**
     * 发送通知
     */
    public static void show(Context context, String title, String body, long created, boolean playSound,
                            int notificationId, int smallIcon, int resSound, String action) {
        // No explicit intent is given, so the tap target comes from action or the default launcher
        // intent, and the insistent flags stay off.
        showWithIntent(context, title, body, created, playSound, notificationId, smallIcon, resSound, action, null);
    }

    /**
     * 发送通知
     */
    public static void showWithIntent(Context context, String title, String body, long created, boolean playSound,
                                      int notificationId, int smallIcon, int resSound, String action, Intent intent) {
        showNotification(context, title, body, created, playSound, notificationId, smallIcon, resSound, action,
                intent, false);
    }


    /**
     * 发送通知
     */
    public static void showNotification(Context context, String title, String body, long created, boolean playSound,
                                        int notificationId, int smallIcon, int resSound, String action, Intent intent,
                                        boolean ticker) {
        PendingIntent contentIntent = null;
        if (intent != null) {
            contentIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // A non-positive timestamp, such as 0, is replaced by the current time for the
        // notification's when field.
        if (created <= 0) {
            created = System.currentTimeMillis();
        }
        // playSound becomes 0 for sound or -1 for silence. An explicit intent wins over action,
        // and action over the default launcher intent. The ticker argument becomes the foreground
        // flag that adds the insistent flags.
        notifyWithBuilder(context, title, body, created, playSound ? 0 : -1, notificationId,
                smallIcon, resSound, contentIntent == null ? (action == null ? defaultContentIntent(context) :
                        intentForAction(context, action)) : contentIntent, ticker);
    }

    /**
     * 根据builder发送通知
     */
    public static void notifyWithBuilder(Context context, String title, String body, long created, int playSoundFlag,
                                         int notificationId, int smallIcon, int resSound, PendingIntent contentIntent,
                                         boolean foreground) {
        Notification.Builder localBuilder = createBuilder(context, title, body, created,
                playSoundFlag, smallIcon, resSound, contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel settings such as sound and importance cannot be changed once a channel
            // exists, and a deleted channel comes back with its old settings when recreated. The
            // id therefore carries the sound: a silent call uses "channelid", a call with sound
            // "channelid" plus resSound, so each sound gets its own channel.
            String channelId = "channelid" + (playSoundFlag >= 0 ? resSound : "");
            notificationManager.deleteNotificationChannel(channelId);
            // High importance matches the PRIORITY_HIGH the builder uses on earlier versions.
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(context.getString(R.string.notification_channel_description));
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mChannel.setBypassDnd(true);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // The sound is addressed by the numeric resource id in an android.resource URI, and a
            // null sound leaves the channel silent.
            Uri sound = Uri.parse("android.resource://"
                    + context.getPackageName() + "/" + resSound);
            Logger2.debug("SysNotificationBuilder.exec:::"+sound.toString());
            mChannel.setSound(playSoundFlag >= 0 ? sound : null, att);
            notificationManager.createNotificationChannel(mChannel);

            // On O and later a notification must name an existing channel to be shown, so the id
            // is set only after the channel is created.
            localBuilder.setChannelId(channelId);
            notification = localBuilder.build();
        } else {
            notification = localBuilder.build();
        }
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened.
        if (foreground) {
            notification.flags |= Notification.FLAG_INSISTENT
                    | Notification.FLAG_SHOW_LIGHTS
                    | Notification.FLAG_GROUP_SUMMARY;
        }
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // From a Service, startForeground both posts the notification under notificationId and
        // keeps the service in the foreground; other contexts only post it.
        if (context instanceof Service) {
            Logger2.debug("SysNotificationBuilder:::startForeground");
            ((Service) context).startForeground(notificationId, notification);
        } else {
            Logger2.debug("SysNotificationBuilder:::mNotificationManager.notify");
            notificationManager.notify(notificationId, notification);
        }
    }

    @SuppressLint("WrongConstant")
    public static Notification.Builder createBuilder(Context context, String title, String body, long created,
                                                     int playSoundFlag, int smallIcon, int resSound, PendingIntent contentIntent) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker(body);
        // Before O these builder settings drive vibration and sound; from O on, the channel's
        // settings take their place.
        builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        AudioAttributes att = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        Uri sound = Uri.parse("android.resource://"
                + context.getPackageName() + "/" + resSound);
        if (playSoundFlag >= 0) {
            builder.setSound(sound, att);
        }
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setContentIntent(contentIntent);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setCategory(Notification.CATEGORY_CALL);
        if (smallIcon > 0) {
            builder.setSmallIcon(smallIcon);
        }
        builder.setWhen(created);
        return builder;
    }

    public static PendingIntent defaultContentIntent(Context context) {
        // The class of an Activity context is the activity to launch; any other context (a
        // Service, the application) launches the app's own launcher activity. The launcher action
        // and category are set.
        Intent notificationIntent = context instanceof Activity
                ? new Intent(context, context.getClass())
                : new Intent().setPackage(context.getPackageName());
        notificationIntent.setAction("android.intent.action.MAIN");
        notificationIntent.addCategory("android.intent.category.LAUNCHER");
        // SINGLE_TOP reuses an instance already at the top of the task, which then receives
        // onNewIntent, instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent intentForAction(Context context, String action) {
        // Resolved by action alone, so the target is whichever activity declares that action.
        Intent startAppIntent = new Intent(action);
        startAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(),
                startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 取消所有通知
     */
    public static void cancelAllNotifications() {
        // Uses the application instance, so no caller context is needed; it cancels this app's
        // notifications.
        NotificationManager notificationManager = (NotificationManager) BaseApplication.Companion.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

}
