package com.valvirex.vulture.manager.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvovik.call.R;
import com.valvirex.android.utils.CommonDef;

import app.call2.NotificationHelper;

/**
 * The launcher badge of unread notifications: the launchers' badge broadcast, and on Xiaomi (whose launcher
 * counts the app's notifications) a notification carrying the count.
 */
public class DeskTopNotifyUtil {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private DeskTopNotifyUtil() {
    }

    public static void updateBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }

    public static void sendToXiaomiNotificationBar(Context context, String text, int count) {
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        Notification.Builder builder = NotificationHelper.createBuilder(context,
                context.getString(R.string.app_name), text, System.currentTimeMillis(), -1,
                R.drawable.ic_launcher, R.raw.notification_new, NotificationHelper.defaultContentIntent(context));
        builder.setNumber(Math.max(count, 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("channelid");
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(CommonDef.getNotificationId(), builder.build());
    }
}
