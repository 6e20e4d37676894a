/*
 * Android service that is only started, never bound, through two static helpers; one passes a
 * device id and channel as intent extras.
 */
package com.baidu.duer.superapp.device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.baidu.duer.dma.channel.Channel;

public class InnerService extends Service {
    private static final String TAG = "InnerService";

    private boolean started;

    private static final String EXTRA_DEVICE_MAC = "intent-device-mac";
    private static final String EXTRA_DEVICE_NAME = "intent-device-name";
    private static final String EXTRA_DEVICE_CHANNEL = "intent-device-channel";

    /**
     * Starts the service only below API 26 (Android O); on newer releases this call does nothing.
     */
    public static void startService(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, InnerService.class);
            context.startService(intent);
        }
    }

    /**
     * Starts the service on every API level, storing deviceId under the MAC extra key.
     */
    public static void startForDevice(Context context, String deviceId, Channel channel) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_MAC, deviceId);
        intent.putExtra(EXTRA_DEVICE_CHANNEL, channel);
        intent.setClass(context, InnerService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means callers cannot bind; the service is reachable only through
        // startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, calling this with a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
