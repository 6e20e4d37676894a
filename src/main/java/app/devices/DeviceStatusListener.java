/*
 * Applies online and offline reports from DeviceStatusManager to the devices cached in the
 * controller, and passes actual changes on to the controller's own status listener. A cached state
 * of 1, set when a local probe found the device, always wins, and reports of 2 or 3 are then
 * ignored. Otherwise the refresh time is stamped and the LAN address cleared, and the upper
 * listener is told only when the state really changes.
 */
package app.devices;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import java.util.ArrayList;

/**
 * 状态监听类
 *
 */
public final class DeviceStatusListener implements DeviceStatusManager.StatusCallback {

    public final DeviceController controller;

    public DeviceStatusListener(DeviceController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStatusChanged(String did, int status) {

        // Only statuses 2 and 3 are handled; other values, and dids missing from the map, are
        // ignored.
        if (status == 2) {
            BLDNADevice device = DeviceController.getDevices(controller).get(did);
            if (device != null) {

                //被探测到，判断为在线
                if(device.getState() == 1) {
                    return;
                }else {
                    //设备状态刷新时间
                    device.setFreshStateTime(System.currentTimeMillis());
                    // The LAN address is cleared here and is set again only when ProbeTask finds
                    // the device in a probe.
                    device.setLanaddr(null);

                    //状态变为2时通知上层
                    if (device.getState() != 2) {
                        device.setState(2);
                        if (DeviceController.getStatusListener(controller) != null) {
                            DeviceController.getStatusListener(controller).onStatusChanged(did, status);
                        }
                    }
                }

            }

            //不可用
        } else if (status == 3) {
            BLDNADevice device = DeviceController.getDevices(controller).get(did);
            if (device != null) {
                //被探测到，判断为在线
                if (device.getState() == 1) {
                    return;
                } else {
                    device.setFreshStateTime(System.currentTimeMillis());
                    device.setLanaddr(null);

                    //状态变为3时通知上层
                    if (device.getState() != 3) {
                        device.setState(3);
                        if (DeviceController.getStatusListener(controller) != null) {
                            DeviceController.getStatusListener(controller).onStatusChanged(did, status);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onBatchStatus(ArrayList<BLDNADevice> deviceList) {

        for (BLDNADevice device : deviceList) {
            String did = device.getDid();

            // Devices in the batch that are not in the controller's map are skipped.
            BLDNADevice oldDevice = DeviceController.getDevices(controller).get(did);
            if(oldDevice != null) {
                //被探测到，判断为在线
                if(oldDevice.getState() == 1) {
                    continue;
                }else {
                    //设备状态刷新时间
                    oldDevice.setFreshStateTime(System.currentTimeMillis());
                    oldDevice.setLanaddr(null);

                    // The incoming device's state (2 or 3 from BatchStatusQuery) is copied onto
                    // the cached one, and the listener gets the cached device's new state.
                    if (oldDevice.getState() != device.getState()) {
                        oldDevice.setState(device.getState());

                        if (DeviceController.getStatusListener(controller) != null) {
                            DeviceController.getStatusListener(controller).onStatusChanged(did, oldDevice.getState());
                        }
                    }
                }
            }
        }
    }
}
