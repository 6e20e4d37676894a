/*
 * Holds process-wide state for whether remote control is active and which dialog id holds it.
 */
package com.baidu.duer.superapp.rtc.service;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger2;

public class RemoteControllingUtil {
    public static final Object LOCK = new Object();
    public static AtomicBoolean inControlling = new AtomicBoolean(false);
    public static String TAG = "RemoteControllingUtil";

    public static String controllerId;

    public static String getControllerId() {
        return controllerId;
    }

    public static boolean isInControlling() {
        return inControlling.get();
    }

    /**
     * Runs under LOCK so that concurrent toggles happen one after another. Turning control off
     * also clears the controller id and passes stopTip to the active call manager, if RtcWrapper
     * currently has one. Turning it on leaves the id as setControllerId last set it.
     */
    public static void setInControlling(boolean value, String stopTip) {
        synchronized (LOCK) {
            Logger2.tag(TAG).d("setInControlling: " + value);
            inControlling.set(value);
            if (!value) {
                RemoteControllingUtil.setControllerId(null);
                RtcCallServiceWrapper callManager = RtcWrapper.instance.getActiveCallManager();
                if (callManager != null) {
                    callManager.pridaTix(stopTip);
                }
            }
        }
    }

    public static void setControllerId(String dialogId) {
        controllerId = dialogId;
    }
}
