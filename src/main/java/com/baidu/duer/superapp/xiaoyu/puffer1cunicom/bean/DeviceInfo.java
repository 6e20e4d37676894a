/*
 * Holds a JSON reply read with fastjson: an error number and message plus a nested device record
 * with cuid, client id, telecom code and telephone, each class printing its fields through
 * toString.
 */
package com.baidu.duer.superapp.xiaoyu.puffer1cunicom.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class DeviceInfo {
    public int errno;
    public String errmsg;
    /**
     * Filled from the JSON key data; without this annotation fastjson would look for a key named
     * deviceData instead.
     */
    @JSONField(name = "data")
    public DeviceData deviceData;

    @Keep
    public static class DeviceData {
        public String cuid;
        public String clientId;
        public String telecomCode;
        public String telephone;

        @Override
        public String toString() {
            return "DeviceData{" +
                    "clientId='" + clientId + '\'' +
                    ", cuid='" + cuid + '\'' +
                    ", telecomCode='" + telecomCode + '\'' +
                    ", telephone='" + telephone + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", deviceData=" + deviceData +
                '}';
    }


}
