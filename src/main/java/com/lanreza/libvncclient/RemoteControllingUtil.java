/*
 * Holds two process-wide flags, controlling and calling, that any thread may read or set.
 */
package com.lanreza.libvncclient;

import android.log.LoggerFactoryXY;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class RemoteControllingUtil {
    private static Logger LOGGER = LoggerFactoryXY.getLogger("RemoteControllingUtil");

    /**
     * Shared by both setters so each log line and its write happen together, which keeps log order
     * the same as write order across both flags.
     */
    private static final Object object = new Object();

    private static AtomicBoolean sInControlling = new AtomicBoolean(false);

    /**
     * Reads skip the lock, and the AtomicBoolean alone makes the latest write visible.
     */
    public static boolean isInControlling() {
        return sInControlling.get();
    }

    public static void setInControlling(boolean inControlling) {
        synchronized (object) {
            LOGGER.info("setInControlling: " + inControlling);
            sInControlling.set(inControlling);
        }
        return;
    }

    private static AtomicBoolean sInCalling = new AtomicBoolean(false);

    public static boolean isInCalling() {
        return sInCalling.get();
    }

    public static void setInCalling(boolean inCalling) {
        synchronized (object) {
            LOGGER.info("setInCalling: " + inCalling);
            sInCalling.set(inCalling);
        }
        return;
    }

}
