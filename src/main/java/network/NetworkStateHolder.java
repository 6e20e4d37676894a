package network;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Network state of the OTA plug-in: the context it reads connectivity with (set at start-up) and
 * the current type (-1 not connected, 0 mobile or other, 1 wifi or ethernet).
 */
public class NetworkStateHolder {
    public static volatile Context context;
    public static final AtomicInteger networkType = new AtomicInteger(-1);
}
