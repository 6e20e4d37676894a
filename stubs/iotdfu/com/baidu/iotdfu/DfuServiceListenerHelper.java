/* Stand-in for the BLE DFU library's listener registry (com.baidu.iotdfu.DfuServiceListenerHelper; the first commit
 * holds only the library's DfuRequestBuilder and DfuSessionController). */
package com.baidu.iotdfu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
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

    /** The progress listeners that follow the device with the given address (the DFU service tells them). */
    static List<i_2> progressListenersOf(String deviceAddress) {
        List<i_2> out = new ArrayList<>();
        for (Map.Entry<i_2, String> e : PROGRESS_LISTENERS.entrySet()) {
            if (e.getValue() != null && e.getValue().equals(deviceAddress)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    /** The log listeners that follow the device with the given address. */
    static List<g_2> logListenersOf(String deviceAddress) {
        List<g_2> out = new ArrayList<>();
        for (Map.Entry<g_2, String> e : LOG_LISTENERS.entrySet()) {
            if (e.getValue() != null && e.getValue().equals(deviceAddress)) {
                out.add(e.getKey());
            }
        }
        return out;
    }
}
