/*
 * Tracks the phone's call state and its display override network type, and reports calls to the
 * native engine. startListening creates the one listener instance and registers it with the
 * TelephonyManager. If registration throws, it retries once after five seconds through the given
 * Handler. onCallStateChanged tells the engine whether the phone is off-hook, and
 * onDisplayInfoChanged stores an override type that getNetworkType prefers over the raw data
 * network type. The static TelephonyManager and instance are assigned only in startListening, so
 * getInstance returns null and getNetworkType returns 0 until it has run.
 */
package com.obvovik;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obvovik.jni.RtcNativeApi;
import com.obvovik.log.LoggerFactory;

import java.util.logging.Logger;

public class PhoneStateMonitor extends PhoneStateListener {
    private static final Logger LOG = LoggerFactory.getLogger("PhoneStateListener");
    /**
     * Added to any positive override type in getNetworkType, which keeps overrides in a separate
     * range from the raw network type values; an override of 2 is returned as 1000002.
     */
    public static final int NETWORK_TYPE_OFFSET = 1000000;

    /**
     * Shared by the static methods and the retry Runnable; reassigned on each startListening call
     * and null if the telephony service is unavailable.
     */
    private static TelephonyManager telephonyManager;
    private final RtcNativeApi callEngine;
    /**
     * Latest override type from onDisplayInfoChanged; it stays 0 until that callback fires, and
     * getNetworkType treats 0 as no override.
     */
    private int networkType = 0;

    private PhoneStateMonitor(RtcNativeApi callEngine) {
        this.callEngine = callEngine;
    }

    /**
     * Set only when startListening obtains a TelephonyManager, replacing any earlier instance.
     */
    private static PhoneStateMonitor instance;

    public static PhoneStateMonitor getInstance() {
        return instance;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                LOG.severe("CALL_STATE_IDLE: " + incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LOG.severe("CALL_STATE_OFFHOOK: " + incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                LOG.severe("CALL_STATE_RINGING: " + incomingNumber);
                break;
            default:
                break;
        }
        // The engine gets true only for OFFHOOK; IDLE, RINGING and unknown states all report
        // false, after the log line.
        callEngine.telephonyStateChange(TelephonyManager.CALL_STATE_OFFHOOK == state);
    }

    @Override
    public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
        if (telephonyDisplayInfo != null) {
            // Only the override type is kept; the base network type in the display info is
            // ignored.
            networkType = telephonyDisplayInfo.getOverrideNetworkType();
            LOG.severe("onDisplayNetworkType: " + networkType);
        }
    }

    /**
     * Returns 1000000 plus the stored override when it is positive; otherwise the data network
     * type, or 0 when the manager is missing, READ_PHONE_STATE is not granted or the query throws.
     */
    public static int getNetworkType(Context context) {
        int networkType = 0;
        try {

            if (telephonyManager != null) {
                if (PackageManager.PERMISSION_GRANTED == context.checkPermission("android.permission.READ_PHONE_STATE", android.os.Process.myPid(), android.os.Process.myUid())) {
                    // getDataNetworkType is used above API 23, and the older getNetworkType
                    // otherwise.
                    networkType = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? telephonyManager.getDataNetworkType() : telephonyManager.getNetworkType();
                }
            }
        } catch (Exception e) {
            LOG.severe(Log.getStackTraceString(e));
        }
        final int overrideNetworkType = instance != null ? instance.networkType : 0;
        if (overrideNetworkType > 0) {
            return NETWORK_TYPE_OFFSET + overrideNetworkType;
        }
        return networkType;
    }

    public static void startListening(Context context, Handler handler, RtcNativeApi callEngine) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Call state is always requested; display info changes are added only above API 29 and
            // only when READ_PHONE_STATE is granted.
            int events = PhoneStateListener.LISTEN_CALL_STATE;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                if (PackageManager.PERMISSION_GRANTED == context.checkPermission("android.permission.READ_PHONE_STATE", android.os.Process.myPid(), android.os.Process.myUid())) {
                    events |= PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED;
                }
            }
            instance = new PhoneStateMonitor(callEngine);
            try {
                telephonyManager.listen(instance, events);
            } catch (Exception e) {
                LOG.severe("first:" + Log.getStackTraceString(e));
                // Copied into an effectively final local so the anonymous Runnable can capture it.
                int finalEvents = events;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            telephonyManager.listen(instance, finalEvents);
                        } catch (Exception e) {
                            LOG.severe("second:" + Log.getStackTraceString(e));
                        }
                    }
                }, 5000);
            }
        }
    }

    public static TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    public static Logger getLogger() {
        return LOG;
    }
}
