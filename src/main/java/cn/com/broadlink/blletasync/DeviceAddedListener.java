/*
 * Listener that stores each newly added device in the manager's device collection, keyed by its
 * did, then builds the device's JSON. A JSONException is printed rather than rethrown.
 */
package cn.com.broadlink.blletasync;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import listener.DeviceListener;

import org.json.JSONException;

public final class DeviceAddedListener extends DeviceListener {
    public final DeviceConfigManager manager;

    /**
     * The sub flag is not read, so sub-devices are stored the same way as top-level ones.
     */
    @Override
    public final void onDeviceAdded(BLDNADevice device, boolean sub) {
        DeviceConfigManager.getDevices(this.manager).put(device.getDid(), device);
        try {
            DeviceConfigManager.getDeviceJson(device);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DeviceAddedListener(DeviceConfigManager manager) {
        super();
        this.manager = manager;
    }
}
