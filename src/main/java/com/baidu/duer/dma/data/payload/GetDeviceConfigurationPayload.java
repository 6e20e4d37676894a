/*
 * Pairs a request id with the device configuration returned for it. The configuration is not a
 * constructor argument: it starts null and is filled later through the setter, so a reader may see
 * null until then.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

public class GetDeviceConfigurationPayload extends BasePayload {
    private Dma.DeviceConfiguration deviceConfiguration;

    /**
     * 构造方法。
     *
     * @param requestId 请求唯一id
     */
    public GetDeviceConfigurationPayload(String requestId) {
        super(requestId);
    }

    public Dma.DeviceConfiguration getDeviceConfiguration() {
        return deviceConfiguration;
    }

    public void setDeviceConfiguration(Dma.DeviceConfiguration deviceConfiguration) {
        this.deviceConfiguration = deviceConfiguration;
    }
}
