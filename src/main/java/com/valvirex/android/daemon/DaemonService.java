/*
 * Runs a foreground service that shows a device notification and restarts itself when destroyed
 * without being asked to stop. startService ranks the user's devices through the AIDL service,
 * caches them in a static list and passes them in the start intent. onStartCommand then either
 * shows the notification or stops. stopService sends another start intent flagged for
 * self-destruction. That flag is kept in a static field so onDestroy can decide whether to
 * relaunch itself with the cached devices. A BringToFrontReceiver is registered for the service's
 * lifetime to handle notification taps.
 */
package com.valvirex.android.daemon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.manager.ServiceGetter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/*
 * 控制应用保活的前台Service
 */
public class DaemonService extends Service {
    /**
     * Used both to start the foreground notification and to cancel it, so the two calls must
     * agree.
     */
    public static final int NOTICE_ID = 100;

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("DaemonService");

    /**
     * Set from each start intent. onDestroy reads it to skip the automatic restart after a
     * requested stop.
     */
    private static boolean sIsSelfDestroy = false;

    /**
     * Holds the list from the last startService call. onDestroy reuses it so a relaunch shows the
     * same devices.
     */
    private static ArrayList<UserDevice> sUserDevices = new ArrayList<UserDevice>(0);

    public static final String KEY_USER_DEVICES = "key_user_devices";

    public static final String KEY_IS_SELF_DESTROY = "key_is_self_destroy";

    private BringToFrontReceiver mBringToFrontReceiver;

    /*
     * 获取用户设备并排序，个人 > 共享 > 分享
     */
    private static List<UserDevice> getRankedUserDevices() throws RemoteException {
        List<UserDevice> localUserDevices = new ArrayList<UserDevice>();
        List<UserDevice> socialUserDevices = new ArrayList<UserDevice>();
        List<UserDevice> circleUserDevices = new ArrayList<UserDevice>();
        List<UserDevice> devices = null;
        IServiceAIDL service = ServiceGetter.get();
        if (service != null) {
            try {
                devices = service.getDevicesForDeviceList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // This also covers a null service: devices stays null, so the loop below never calls the
        // service.
        if (devices == null || devices.size() == 0) {
            return new ArrayList<>();
        }
        for (UserDevice device : devices) {
            boolean isPrivacy = false;
            try {
                isPrivacy = service.getPrivacyInDevice(device.getId());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // A failed login-user lookup leaves profile null, so the device is not counted as
            // personal.
            UserProfile profile = null;
            try {
                profile = service.getLoginUser();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (profile != null && device.getUserProfileID() == profile.getId()) {
                localUserDevices.add(0, device);
            } else if (isPrivacy) {
                socialUserDevices.add(0, device);
            } else {
                circleUserDevices.add(0, device);
            }
        }
        List<UserDevice> allUserDevices = new ArrayList<>();
        allUserDevices.addAll(localUserDevices);
        allUserDevices.addAll(socialUserDevices);
        allUserDevices.addAll(circleUserDevices);
        return allUserDevices;
    }

    /**
     * Service启动入口
     */
    public static void startService(Context context) {
        if (context == null) {
            return;
        }
        try {
            List<UserDevice> devices = getRankedUserDevices();
            if (devices != null)
                LOGGER.info("devices: " + devices.size());
            else LOGGER.info("devices: null");
            ArrayList<UserDevice> userDevices = new ArrayList<UserDevice>(0);
            if (devices != null)
                userDevices.addAll(devices);
            sUserDevices = userDevices;
            Intent intent = new Intent(context, DaemonService.class);
            intent.putParcelableArrayListExtra(KEY_USER_DEVICES, userDevices);
            intent.putExtra(KEY_IS_SELF_DESTROY, false);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Service停止入口
     */
    public static void stopService(Context context) {
        // Stops through a start intent rather than stopping the service directly. This lets
        // onStartCommand set sIsSelfDestroy before stopSelf, so onDestroy does not relaunch. The
        // context must not be null.
        Intent intent = new Intent(context, DaemonService.class);
        intent.putExtra(KEY_IS_SELF_DESTROY, true);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOGGER.info("DaemonService---->onCreate被调用，启动前台service");
        mBringToFrontReceiver = new BringToFrontReceiver();
        // Listens for the package-prefixed action that DaemonNotificationUtil puts on every
        // notification. It is unregistered in onDestroy.
        registerReceiver(mBringToFrontReceiver, new IntentFilter(getPackageName() + BringToFrontReceiver.ACTION_BRING_TO_FRONT));
    }

    private void showNotification(ArrayList<UserDevice> userDevices) {
        //显示Notification，变成前台Service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            startForeground(NOTICE_ID, DaemonNotificationUtil.getCustomNotification(getApplicationContext(), userDevices));
        else
            startForeground(NOTICE_ID, new Notification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOGGER.info("DaemonService---->onStartCommand");
        // A null intent, as in a sticky restart by the system, skips both branches, so no
        // foreground notification is shown for that start.
        if (intent != null) {
            ArrayList<UserDevice> userDevices = intent.getParcelableArrayListExtra(KEY_USER_DEVICES);
            // A missing extra reads as false. The relaunch intent built in onDestroy has no such
            // extra, so it shows the notification again.
            sIsSelfDestroy = intent.getBooleanExtra(KEY_IS_SELF_DESTROY, false);
            LOGGER.info("DaemonService---->onStartCommand sIsSelfDestroy: " + sIsSelfDestroy);
            if (sIsSelfDestroy) {
                stopSelf();
            } else {
                showNotification(userDevices);
            }
        }
        //显式申明Service是START_STICKY以保证在被回收后重新启动
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNotification();

        LOGGER.info("DaemonService---->onDestroy 前台service被杀死 : " + sIsSelfDestroy);

        //如果Service不是主动自杀，重新起起Service
        if (!sIsSelfDestroy) {
            Intent intent = new Intent(getApplicationContext(), DaemonService.class);
            intent.putParcelableArrayListExtra(KEY_USER_DEVICES, sUserDevices);
            getApplicationContext().startService(intent);
        }
        if (mBringToFrontReceiver != null) {
            unregisterReceiver(mBringToFrontReceiver);
            mBringToFrontReceiver = null;
        }
    }

    private void cancelNotification() {
        // Cancels only on the same API levels that show the custom notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(NOTICE_ID);
        }
    }
}
