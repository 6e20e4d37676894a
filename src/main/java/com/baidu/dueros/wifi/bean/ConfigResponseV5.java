package com.baidu.dueros.wifi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Server answer of the v5 configuration steps: status 0 and the keys the phone passes on to the
 * device.
 */
public class ConfigResponseV5 {
    private int status;
    private String msg;
    private Data data;

    public static class Data {
        @SerializedName(value = "DeviceKey", alternate = {"deviceKey"})
        private String deviceKey;
        @SerializedName(value = "sDeviceKey")
        private String sDeviceKey;
        @SerializedName(value = "sKey")
        private String sKey;
        @SerializedName(value = "dcKey")
        private String dcKey;
        @SerializedName(value = "dcIV")
        private String dcIV;

        public String getDeviceKey() {
            return deviceKey;
        }

        public String getsDeviceKey() {
            return sDeviceKey;
        }

        public String getsKey() {
            return sKey;
        }

        public String getDcKey() {
            return dcKey;
        }

        public String getDcIV() {
            return dcIV;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }
}
