/*
 * Pairs a request id with the device information for it. The information starts null and is set
 * after construction, through either the setter or the public field.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

public class GetDeviceInformationPayload extends BasePayload {
    public Dma.DeviceInformation deviceInformation;

    /**
     * 构造方法。
     *
     * @param requestId 请求唯一id
     */
    public GetDeviceInformationPayload(String requestId) {
        super(requestId);
    }

    public Dma.DeviceInformation getDeviceInformation() {
        return deviceInformation;
    }

    public void setDeviceInformation(Dma.DeviceInformation deviceInformation) {
        this.deviceInformation = deviceInformation;
    }

}
