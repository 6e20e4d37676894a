package com.baidu.dueros.wifi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server answer carrying a device's id: status 0, data.resources[0].payload.deviceId.
 */
public class DeviceIdOutput {
    public int status;
    public String msg;
    public Data data;

    public static class Data {
        public List<Resource> resources;
    }

    public static class Resource {
        public Payload payload;
    }

    public static class Payload {
        @SerializedName(value = "deviceId", alternate = {"device_id"})
        public String deviceId;
    }
}
