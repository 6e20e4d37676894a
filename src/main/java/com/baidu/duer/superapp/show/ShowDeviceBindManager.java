package com.baidu.duer.superapp.show;

import android.content.Context;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;

import log.Logger;

/**
 * The show devices' binding side of the account. Here: the device list reloaded from the server
 * when a device's circles change (bound to a circle, removed from one, circle list changed).
 */
public class ShowDeviceBindManager {
    public static final String TAG = "ShowDeviceBindManager";
    private static volatile ShowDeviceBindManager instance;

    private Context context;

    public static ShowDeviceBindManager getInstance() {
        if (instance == null) {
            synchronized (ShowDeviceBindManager.class) {
                if (instance == null) {
                    instance = new ShowDeviceBindManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void refreshDeviceListDefault() {
        refreshDeviceList(0);
    }

    /**
     * Reloads the device list; the reason (1 bound to a circle, 2 the circle list of a device the
     * user does not own changed, 0 otherwise) is only logged.
     */
    public void refreshDeviceList(int reason) {
        Logger.tag(TAG).d("refreshDeviceList reason=" + reason);
        DeviceConnectionManager.getInstance().loadDevices(null);
    }
}
