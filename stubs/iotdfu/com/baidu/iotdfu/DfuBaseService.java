/* Stand-in for the BLE DFU library's service base (com.baidu.iotdfu.DfuBaseService; the first commit holds only the
 * library's DfuRequestBuilder and DfuSessionController). The library's transfer engine (GATT connection, the
 * device's DFU protocol) is not here: a started run tells the device's listeners that it starts, then that the
 * device could not be connected (the library's raw error 4096), and stops. */
package com.baidu.iotdfu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.baidu.iotdfu.internal.BleDeviceOTAInfo;

public abstract class DfuBaseService extends Service {
    /** The library's raw code for a device that could not be reached. */
    public static final int ERROR_DEVICE_DISCONNECTED = 4096;

    private static final int NOTIFICATION_ID = 283;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("com.baidu.blemeshota.extra.EXTRA_FOREGROUND_SERVICE", false)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Started with startForegroundService: the service must enter the foreground before it stops.
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel("dfu") == null) {
                nm.createNotificationChannel(new NotificationChannel("dfu", "DFU", NotificationManager.IMPORTANCE_LOW));
            }
            Notification notification = new Notification.Builder(this, "dfu")
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        BleDeviceOTAInfo info = intent == null ? null
                : (BleDeviceOTAInfo) intent.getParcelableExtra("com.baidu.blemeshota.extra.EXTRA_DEVICE_INFO");
        String address = info == null ? null : info.getMac();
        if (address != null) {
            for (g_2 log : DfuServiceListenerHelper.logListenersOf(address)) {
                log.a(address, 20, "no DFU transport for " + address);
            }
            for (i_2 listener : DfuServiceListenerHelper.progressListenersOf(address)) {
                listener.b(address);
                listener.d(address, ERROR_DEVICE_DISCONNECTED, 0, "device not connected");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
