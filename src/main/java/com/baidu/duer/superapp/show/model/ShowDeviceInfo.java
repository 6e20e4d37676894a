/*
 * Device description for the show device type. The constructor points the large image and the
 * small icon at raw resources of the running app through android.resource URIs. getType reports
 * general_show, and a DlpDevice can be attached and read back.
 */
package com.baidu.duer.superapp.show.model;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.BaseDeviceInfo;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;

public class ShowDeviceInfo extends BaseDeviceInfo {

    private DlpDevice dlpDevice;

    public ShowDeviceInfo() {
        setImage("android.resource://" + BaseApplication.Companion.getAppContext().getPackageName()
                + "/raw/device_huawei_pad_icon");
        setIcon("android.resource://" + BaseApplication.Companion.getAppContext().getPackageName()
                + "/raw/device_huawei_pad_icon_small");
    }

    public DlpDevice getDlpDevice() {
        return dlpDevice;
    }


    public void setDlpDevice(DlpDevice dlpDevice) {
        this.dlpDevice = dlpDevice;
    }

    @Override
    public String getType() {
        return "general_show";
    }
}
