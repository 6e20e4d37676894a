/*
 * Parsed reply for the bound device list: status and msg, then a payload of resources, each
 * holding device pages, the device list and an image for the empty case.
 */
package com.baidu.duer.superapp.business.settings.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取绑定设备列表api，bean
 */
public class GetIotDevicesResult implements Serializable {
    public String msg;//返回码说明
    public int status;//返回码
    public Payload payload;

    public static class Payload implements Serializable {
        public List<Resources> resources;
    }

    public static class Resources implements Serializable {
        public DevicePayload payload;
    }

    public static class DevicePayload implements Serializable {
        /**
         * Title entries pairing a name and title with the link each one opens.
         */
        public List<IotTitleItem> iotPages;
        public List<IotDeviceBean> applianceList;//设备列表
        public String noDeviceImage;
    }

    public static class IotTitleItem implements Serializable {
        public String linkUrl;
        public String name;
        public String title;
    }

}
