/*
 * Builds the foreground notification for the daemon service from the ranked device list.
 * getCustomNotification picks one of three builders by list size: the default text notification, a
 * single-device custom layout, or a multi-device layout with up to four slots. Every variant uses
 * the same small icon. Every variant sets a broadcast content intent whose action is the package
 * name plus BringToFrontReceiver.ACTION_BRING_TO_FRONT, so a tap reaches the receiver that
 * DaemonService registers. Avatars come from getAvatarResId, which maps a device type number to a
 * drawable.
 */
package com.valvirex.android.daemon;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.view.View;
import android.widget.RemoteViews;

import com.valvirex.android.rest.model.UserDevice;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class DaemonNotificationUtil {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("DaemonNotificationUtil");

    public static Notification getCustomNotification(Context context, ArrayList<UserDevice> userDevices) {
        if (userDevices != null)
            LOGGER.info("intent传递 userDevices: " + userDevices.size());
        else LOGGER.info("intent传递 userDevices: null");

        // A null or empty list falls back to the plain notification. One device uses the single
        // layout, and two or more use the multi layout.
        if (userDevices == null || userDevices.size() <= 0) {
            return getDefaultNotification(context);
        } else if (userDevices.size() == 1) {
            return getCustomSingleDeviceNotification(context, userDevices.get(0));
        } else if (userDevices.size() > 1) {
            return getCustomMultiDeviceNotification(context, userDevices);
        }
        return getDefaultNotification(context);
    }

    public static Notification getDefaultNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.notification_small_icon);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText(context.getResources().getString(R.string.daemon_notification_text));
        // The action is the package name with the constant appended and no separator. For example,
        // package "com.example" gives "com.examplecom.valvirex.action.BringToFront". This must
        // equal the action in DaemonService's IntentFilter, or taps are not delivered.
        Intent intent = new Intent(context.getPackageName() + BringToFrontReceiver.ACTION_BRING_TO_FRONT);
        // The request code is 0 and the flags are 0 in all three builders, so each one creates the
        // same broadcast PendingIntent identity.
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, 0));
        return builder.build();
    }

    public static Notification getCustomSingleDeviceNotification(Context context, UserDevice userDevice) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.notification_small_icon);

        // The custom RemoteViews replaces the standard content. No title or text is set, so the
        // nick and avatar views are all that appear.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.daemon_notification_single_device_layout);
        remoteViews.setTextViewText(R.id.nick, userDevice.getDisplayName());
        int deviceType = userDevice.getDeviceType();
        int avatarId = getAvatarResId(deviceType);
        remoteViews.setImageViewResource(R.id.avatar, avatarId);
        builder.setContent(remoteViews);
        Intent intent = new Intent(context.getPackageName() + BringToFrontReceiver.ACTION_BRING_TO_FRONT);
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, 0));
        return builder.build();
    }

    public static Notification getCustomMultiDeviceNotification(Context context, List<UserDevice> userDevices) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.notification_small_icon);
        Intent intent = new Intent(context.getPackageName() + BringToFrontReceiver.ACTION_BRING_TO_FRONT);
        builder.setContentIntent(PendingIntent.getBroadcast(context, 0, intent, 0));
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.daemon_notification_multi_device_layout);
        // Slots 2 and 3 are hidden first and made visible only when the list is long enough, so
        // their visibility never depends on the layout's defaults.
        remoteViews.setViewVisibility(R.id.device_2, View.GONE);
        remoteViews.setViewVisibility(R.id.device_3, View.GONE);
        // Slots 0 and 1 are filled only for two or more devices. With a three-device list, slots 0
        // to 2 are filled and device_3 stays GONE. Devices after the fourth are ignored.
        if (userDevices.size() >= 2) {
            remoteViews.setTextViewText(R.id.nick_0, userDevices.get(0).getDisplayName());
            remoteViews.setImageViewResource(R.id.avatar_0, getAvatarResId(userDevices.get(0).getDeviceType()));
            remoteViews.setTextViewText(R.id.nick_1, userDevices.get(1).getDisplayName());
            remoteViews.setImageViewResource(R.id.avatar_1, getAvatarResId(userDevices.get(1).getDeviceType()));
        }
        if (userDevices.size() >= 3) {
            remoteViews.setViewVisibility(R.id.device_2, View.VISIBLE);
            remoteViews.setTextViewText(R.id.nick_2, userDevices.get(2).getDisplayName());
            remoteViews.setImageViewResource(R.id.avatar_2, getAvatarResId(userDevices.get(2).getDeviceType()));
        }
        if (userDevices.size() >= 4) {
            remoteViews.setViewVisibility(R.id.device_3, View.VISIBLE);
            remoteViews.setTextViewText(R.id.nick_3, userDevices.get(3).getDisplayName());
            remoteViews.setImageViewResource(R.id.avatar_3, getAvatarResId(userDevices.get(3).getDeviceType()));
        }
        builder.setContent(remoteViews);
        return builder.build();
    }

    /**
     * Maps 1 to the nemo drawable, 2 to the puffer drawable and 3 to the classic drawable. Any
     * other value, including 0 or a negative number, also gets the puffer drawable.
     */
    public static int getAvatarResId(int deviceType) {
        int avatarId;
        switch (deviceType) {
            case 1:
                avatarId = R.drawable.daemon_notification_default_nemo;
                break;
            case 2:
                avatarId = R.drawable.daemon_notification_default_puffer;
                break;
            case 3:
                avatarId = R.drawable.daemon_notification_default_classic;
                break;
            default:
                avatarId = R.drawable.daemon_notification_default_puffer;
                break;
        }
        return avatarId;
    }
}
