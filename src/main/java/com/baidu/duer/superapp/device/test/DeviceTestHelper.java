package com.baidu.duer.superapp.device.test;

import android.app.Activity;

import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgManager;

/**
 * Test hooks of the device lists: the Bluetooth, bracket and TWS list containers call init when they are
 * created. Once enabled it starts the device exception monitor (ExceptionMsgManager records the voice
 * SDK's errors from then on, in debuggable builds); that is done once per process.
 */
public final class DeviceTestHelper {
    private static boolean started = false;

    private DeviceTestHelper() {
    }

    public static synchronized void init(Activity activity, boolean enable) {
        if (!enable || started || activity == null) {
            return;
        }
        started = true;
        ExceptionMsgManager.INSTANCE.registerErrorCallback();
    }
}
