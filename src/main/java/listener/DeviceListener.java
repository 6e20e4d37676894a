package listener;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

/**
 * What the IoT controller tells of its devices: a device found on the LAN (or a gateway's sub-device), and a
 * device's state change (1 local, 2 online, 3 offline).
 */
public abstract class DeviceListener {
    public void onDeviceAdded(BLDNADevice device, boolean sub) {
    }

    public void onStatusChanged(String did, int status) {
    }
}
