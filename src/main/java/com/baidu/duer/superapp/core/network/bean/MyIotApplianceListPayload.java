package com.baidu.duer.superapp.core.network.bean;

import com.baidu.duer.superapp.core.device.bean.UnderControlDevice;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The user's IoT appliances as the cloud returns them (and as they are cached as JSON): the
 * appliances the speakers control, and for each speaker cuid the name of its group.
 */
public class MyIotApplianceListPayload implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<UnderControlDevice> underControlDevices;
    private Map<String, String> controlDevices;

    public List<UnderControlDevice> getUnderControlDevices() {
        return underControlDevices;
    }

    public void setUnderControlDevices(List<UnderControlDevice> underControlDevices) {
        this.underControlDevices = underControlDevices;
    }

    public Map<String, String> getControlDevices() {
        return controlDevices;
    }

    public void setControlDevices(Map<String, String> controlDevices) {
        this.controlDevices = controlDevices;
    }
}
