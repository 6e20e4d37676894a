/*
 * Logs and shows a short toast each time a USB state broadcast arrives, saying whether USB is
 * connected. Callers build it with a context, call registerReceiver to start listening and
 * unregisterReceiver to stop; both use that stored context.
 */
package com.baidu.duer.superapp.device.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util5.SystemUtils;

import log.Logger2;

public class USBObserver {

    public static final String TAG = "USBObserver";

    public Context context;

    public static final String USB_STATE_ACTION = "android.hardware.usb.action.USB_STATE";

    public USBObserver(Context context) {
        this.context = context;
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(USB_STATE_ACTION);
        context.registerReceiver(usbStateReceiver, intentFilter);
    }

    /**
     * Any exception from unregistering, such as for a receiver that was never registered, is
     * swallowed, so calling this twice or before registerReceiver does not throw.
     */
    public void unregisterReceiver() {
        try {
            if (null != context && usbStateReceiver != null) {
                context.unregisterReceiver(usbStateReceiver);
            }
        } catch (Exception e) {
        }

    }

    public BroadcastReceiver usbStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (USB_STATE_ACTION.equals(intent.getAction())) {
                // Reads the connected boolean extra; when the key is absent getBoolean yields
                // false and the disconnected toast is shown.
                boolean connected = intent.getExtras().getBoolean("connected");
                if (connected) { // USB is connected
                    Logger2.d(TAG, "USB Connected!");
                    SystemUtils.showShortToast(USBObserver.this.context, "USB Connected!");
                } else {
                    Logger2.d(TAG, "USB DisConnected!");
                    SystemUtils.showShortToast(USBObserver.this.context, "USB DisConnected!");
                }
            }
        }
    };

}
