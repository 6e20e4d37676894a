package com.baidu.duer.dcs.devicemodule.system.message;

import java.io.Serializable;

/**
 * The device's ROM as the host app reports it (DcsSdkBuilder.withDeviceRomInformation), sent with
 * the synchronize-state event.
 */
public class DeviceInfo implements Serializable {
    public String romType;
    public String romName;
    public String romVersion;
}
