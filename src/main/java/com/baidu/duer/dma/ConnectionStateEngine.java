/*
 * Keeps one process-wide record of a device connection's progress and relays every change to one
 * listener through a main-looper handler. init replaces the instance, stores scan details, copies
 * them as the initial connect details and enters INITATED. After that, setState, notify and fail
 * post a snapshot of the DeviceConnectContext, the notice or the error. cloneObj builds a fresh
 * instance that keeps the listener and scan details but drops connect details, state and error.
 * fail and setConnectInfo use the context directly, so they need init or cloneObj to have run
 * first.
 */
package com.baidu.duer.dma;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dma.channel.Channel;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.utils.HandlerHelper;
import com.baidu.duer.dma.utils.Logger;

public class ConnectionStateEngine {
    private static final String TAG = "ConnectionStateEngine";
    /**
     * Lazily created. It is volatile so the double-checked read in getInstance sees a fully built
     * instance.
     */
    private static volatile ConnectionStateEngine stateEngine;
    /**
     * Listener callbacks go through HandlerHelper to this main-looper handler instead of running
     * on the caller's thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private DeviceConnectContext mConnectContext;
    private OnDmaConnectionListener listener;
    /**
     * notify compares each notice's code with this one to drop repeats.
     */
    public DmaNotify lastDmaNotify;
    public ConnectionState state;

    /**
     * Only clears the reference. The next getInstance call builds a blank engine with null state,
     * no context and no listener.
     */
    public static synchronized void destroy() {
        stateEngine = null;
    }

    /**
     * Example: with name, scan MAC and scan channel set and state CONNECTED, the new engine keeps
     * those three and the listener, has no connect MAC, connect channel or error, and reports
     * INITATED. getInstance and destroy reenter the same class lock.
     */
    public static synchronized void cloneObj() {
        ConnectionStateEngine tempEngine = new ConnectionStateEngine();
        tempEngine.listener = getInstance().listener;
        if (getInstance().mConnectContext != null) {
            DeviceConnectContext connectContext = new DeviceConnectContext();
            connectContext.setName(getInstance().mConnectContext.getName());
            connectContext.setScanChannel(getInstance().mConnectContext.getScanChannel());
            connectContext.setScanMac(getInstance().mConnectContext.getScanMac());
            tempEngine.mConnectContext = connectContext;
        }
        destroy();
        stateEngine = tempEngine;
        // When the old engine had no context, setState records INITATED but posts no callback.
        ConnectionStateEngine.getInstance().setState(ConnectionState.INITATED);
    }


    public static ConnectionStateEngine getInstance() {
        if (stateEngine == null) {
            synchronized (ConnectionStateEngine.class) {
                if (stateEngine == null) {
                    stateEngine = new ConnectionStateEngine();
                }
            }
        }
        return stateEngine;
    }

    /**
     * Not synchronized as a whole. Each getInstance call resolves the singleton again, so these
     * steps act on the instance created right after destroy. The connect MAC and channel equal the
     * scan ones until setConnectInfo changes them.
     */
    public static void init(String scanMac, Channel scanChannel, String name, OnDmaConnectionListener listener) {
        ConnectionStateEngine.destroy();
        ConnectionStateEngine.getInstance().listener = listener;
        ConnectionStateEngine.getInstance().setScanInfo(scanMac, scanChannel, name);
        ConnectionStateEngine.getInstance().setConnectInfo(scanMac, scanChannel);
        ConnectionStateEngine.getInstance().setState(ConnectionState.INITATED);
    }

    /**
     * Reads the field first so that it never creates an instance just to answer. Returns true for
     * no instance, a null state or DESTROYED.
     */
    public static boolean isEmpty() {
        if (stateEngine == null) {
            return true;
        }

        return ConnectionStateEngine.getInstance().getState() == null ||
                ConnectionState.DESTROYED.equals(ConnectionStateEngine.getInstance().getState());
    }

    private ConnectionStateEngine() {
    }

    private void setScanInfo(String scanMac, Channel scanChannel, String name) {
        mConnectContext = new DeviceConnectContext();
        mConnectContext.setName(name);
        mConnectContext.setScanMac(scanMac);
        mConnectContext.setScanChannel(scanChannel);
    }

    /**
     * The error is stored before the change to DESTROYED, so the snapshot posted by setState
     * carries it. If the state is already DESTROYED, only onError is posted.
     */
    public void fail(final DmaError error) {
        mConnectContext.fail(error);
        HandlerHelper.post(mHandler, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
        setState(ConnectionState.DESTROYED);
    }

    /**
     * A notice with the same code as lastDmaNotify is dropped without any callback.
     */
    public void notify(final DmaNotify notify) {
        if (this.lastDmaNotify != null && notify.getCode() == this.lastDmaNotify.getCode()) {
            return;
        }

        Logger.w(TAG, "notify:::" + notify.getMessage());
        HandlerHelper.post(mHandler, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNotify(notify);
                }
            }
        });
    }

    /**
     * Overwrites only the connect fields. The scan fields and state stay as they were.
     */
    public void setConnectInfo(String connectMac, Channel connectChannel) {
        mConnectContext.setConnectChannel(connectChannel);
        mConnectContext.setConnectMac(connectMac);
    }

    /**
     * A repeated state returns early, so the listener sees each transition once.
     */
    public void setState(ConnectionState state) {
        if (this.state == state) {
            return;
        }

        // The field changes before the context check, so getState returns the new value even when
        // no callback follows.
        this.state = state;
        Logger.e(TAG, "Current State::" + state);
        if (mConnectContext == null) {
            Logger.e(TAG, "setState: mConnectContext is null !!!");
            return;
        }
        mConnectContext.setState(state);

        // A copy is posted so the listener sees the values from this transition, even if the live
        // context changes before the runnable runs.
        final DeviceConnectContext cloneConnectionContext = mConnectContext.clone();

        HandlerHelper.post(mHandler, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDeviceState(cloneConnectionContext);
                }
            }
        });
    }

    /**
     * Returns the live context, not a copy. Changes made through it show up in later snapshots.
     */
    public DeviceConnectContext getConnectContext() {
        return mConnectContext;
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * Each of these predicates compares the current state with one constant. A null state gives
     * false because equals is called on the constant.
     */
    public boolean isConnected() {
        if (ConnectionState.CONNECTED.equals(state)) {
            return true;
        }

        return false;
    }

    public boolean isConnectingByBle() {
        if (ConnectionState.CONNECTING_BLE.equals(state)) {
            return true;
        }

        return false;
    }

    public boolean isConnectingByRfcomm() {
        if (ConnectionState.CONNECTING_RFCOMM.equals(state)) {
            return true;
        }

        return false;
    }

    public boolean isDestroyed() {
        if (ConnectionState.DESTROYED.equals(state)) {
            return true;
        }

        return false;
    }

    public boolean isDisConnectingByBle() {
        if (ConnectionState.DISCONNETING_BLE.equals(state)) {
            return true;
        }

        return false;
    }

    public boolean isGettingDeviceInfoByBle() {
        if (ConnectionState.GETTING_DEVICE_INFO_BLE.equals(state)) {
            return true;
        }
        return false;
    }

    public boolean isGettingDeviceInfoByRfcomm() {
        if (ConnectionState.GETTING_DEVICE_INFO_RFCOMM.equals(state)) {
            return true;
        }
        return false;
    }

    public boolean isInited() {
        if (ConnectionState.INITATED.equals(state)) {
            return true;
        }

        return false;
    }

    public boolean isPairingByBle() {
        if (ConnectionState.PAIRING_BLE.equals(state)) {
            return true;
        }

        return false;
    }

    public boolean isPairingByRfcomm() {
        if (ConnectionState.PAIRING_RFCOMM.equals(state)) {
            return true;
        }
        return false;
    }
}
