/* Stand-in for the Actions Bluetooth SDK's manager implementation (com.actions.ibluz.manager.a_2, obfuscated in the
   SDK): writes the caller's data to the device over the connector, hands the device's raw data to the raw listener,
   keeps the listeners it is given and reports itself ready once built (there is no device firmware here to talk to). */
package com.actions.ibluz.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import bluetooth.BluetoothConnector;

public class a_2 {

    public final Context context;
    public final BluetoothConnector connector;
    public volatile BluzManagerData.r_2 rawListener;
    public BluzManagerData.x_2 callback;
    public BluzManagerData.u_2 plugListener;
    public BluzManagerData.t_2 infoListener;
    public BluzManagerData.s_2 effectListener;
    public volatile boolean opened;
    public volatile boolean forwardEnabled = true;

    public a_2(Context context, BluetoothConnector connector, final BluzManagerData.w_2 readyListener) {
        this.context = context;
        this.connector = connector;
        connector.setDataListener(data -> {
            BluzManagerData.r_2 l = rawListener;
            if (l != null) {
                l.a(data);
            }
        });
        if (readyListener != null) {
            new Handler(Looper.getMainLooper()).post(readyListener::onReady);
        }
    }

    /** Sends raw data to the device. */
    public void g(byte[] data) {
        connector.write(data);
    }

    /** Sets the raw data listener. */
    public void y(BluzManagerData.r_2 listener) {
        rawListener = listener;
    }

    /** Opens the manager's session with the device. */
    public void v() {
        opened = true;
    }

    /** Switches the forwarding of device events on or off. */
    public void r(boolean enabled) {
        forwardEnabled = enabled;
    }

    public void k(BluzManagerData.x_2 callback) {
        this.callback = callback;
    }

    public void d(BluzManagerData.u_2 listener) {
        plugListener = listener;
    }

    public void m(BluzManagerData.t_2 listener) {
        infoListener = listener;
    }

    public void c1(BluzManagerData.s_2 listener) {
        effectListener = listener;
    }

    public void release() {
        opened = false;
        rawListener = null;
        callback = null;
        plugListener = null;
        infoListener = null;
        effectListener = null;
        connector.setDataListener(null);
    }
}
