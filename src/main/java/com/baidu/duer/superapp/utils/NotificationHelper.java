/*
 * Puts a service in the foreground with a low-importance notification that opens MainActivity, but
 * only on Android O and above; on older versions nothing happens. appName and iconName are static
 * and shared. They switch to the speaker values when the running package equals SPEAKER_PACKAGE,
 * so getAppName and getSmallIconRes show the speaker values only after startForegroundNotification
 * has run. startNotification uses the application's channel from AppInfo2 and notificationId.
 */
package com.baidu.duer.superapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import app.util5.AppInfo2;
import app.util5.ResourceUtils;

/**
 * 通知帮助类,创建前台服务唯一通知
 */

public class NotificationHelper {
    /**
     * Id used by startNotification; startForeground needs a nonzero id.
     */
    public static int notificationId = 10;
    public static String appName = "星河";
    public static String iconName = "ic_launcher";
    public static final String SPEAKER_PACKAGE = "com.jalvozo.smartspeaker";// 音箱应用的包名,用于区分音箱应用

    /**
     * 开启前台服务
     */
    public static void startForegroundNotification(Service service,
            String channelId, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = service.getApplicationContext();
            // Once switched to the speaker values, the static fields are never switched back.
            if (isSpeakerApp(context)) {
                appName = "星河盒子";
                iconName = "speaker_ic_launcher";
            }
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an id that already exists does not add a second channel, so
            // this can run on every start.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "视频通话服务通知", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            Intent mainIntent = new Intent();
            mainIntent.setClassName(context.getPackageName(),
                    "com.baidu.duer.superapp.MainActivity");
            // Request code 0 and flags 0 mean repeated calls target the same PendingIntent for
            // MainActivity.
            PendingIntent resultIntent = PendingIntent.getActivity(context, 0,
                    mainIntent, 0);
            Notification notification = new Notification.Builder(service,
                    channelId).setContentTitle(appName)
                    .setContentText(context.getResources()
                            .getString(R.string.jalvozo_service))
                    .setContentIntent(resultIntent)
                    .setSmallIcon(getSmallIconRes()).build();
            service.startForeground(id, notification);
        }
    }

    /**
     * Decides from the package name every time, unlike getSmallIconRes, which reads the static
     * iconName.
     */
    public static String getIconName(@NonNull Context context) {
        if (isSpeakerApp(context)) {
            return "speaker_ic_launcher";
        }
        return "ic_launcher";
    }

    public static int getSmallIconRes() {
        // Reads the mipmap id through ResourceUtils using the current iconName, so the result
        // depends on whether startForegroundNotification has already switched it.
        return ResourceUtils.getMipmapId(iconName);
    }

    public static String getAppName() {
        return appName;
    }

    public static boolean isSpeakerApp(Context application) {
        return SPEAKER_PACKAGE.equals(application.getPackageName());
    }

    public static void startNotification(Service service) {
        String channelId = AppInfo2.getChannel(service.getApplication());
        NotificationHelper.startForegroundNotification(service,
                channelId, notificationId);
    }
}
