/*
 * Translates a device type constant into a client type string through a fixed lookup table, filled
 * once by the constructor through init.
 */
package com.baidu.duer.superapp.core.device.type;

import com.baidu.duer.superapp.core.device.DeviceTypes;

import java.util.HashMap;
import java.util.Map;

public class DeviceTypeMapper {
    private Map<String, String> mMap = new HashMap<>();

    public DeviceTypeMapper() {
        init();
    }

    public String getClientTypeByDeviceType(String deviceType) {
        // Any device type that init did not put in yields null rather than a default client type.
        if (mMap.containsKey(deviceType)) {
            return mMap.get(deviceType);
        }
        return null;
    }

    private void init() {
        mMap.put(DeviceTypes.GENERAL_SHOW, ClientTypes.SHOW);
        mMap.put(DeviceTypes.GENERAL_STORY, ClientTypes.STORY);
        mMap.put(DeviceTypes.BLUETOOTH_CLASSICAL_SUPPORTED, ClientTypes.BLUETOOTH);
        mMap.put(DeviceTypes.BLUETOOTH_DMA, ClientTypes.DMA_BLUETOOTH);
    }
}
