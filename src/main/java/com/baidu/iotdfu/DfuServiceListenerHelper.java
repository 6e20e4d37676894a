package com.baidu.iotdfu;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the progress and log listeners of DFU runs with the device address each one follows (a listener
 * registered again moves to the new address); the DFU service tells the listeners of its device.
 */
public final class DfuServiceListenerHelper {
    private static final Map<i_2, String> PROGRESS_LISTENERS = new ConcurrentHashMap<>();
    private static final Map<g_2, String> LOG_LISTENERS = new ConcurrentHashMap<>();

    private DfuServiceListenerHelper() {
    }

    /** Registers a progress listener for the device with the given address. */
    public static void f(Context context, i_2 listener, String deviceAddress) {
        PROGRESS_LISTENERS.put(listener, deviceAddress);
    }

    /** Registers a log listener for the device with the given address. */
    public static void d(Context context, g_2 listener, String deviceAddress) {
        LOG_LISTENERS.put(listener, deviceAddress);
    }

    /** Unregisters a progress listener. */
    public static void h(Context context, i_2 listener) {
        PROGRESS_LISTENERS.remove(listener);
    }

    /** Unregisters a log listener. */
    public static void g(Context context, g_2 listener) {
        LOG_LISTENERS.remove(listener);
    }
}
