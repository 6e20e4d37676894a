/*
 * fastjson bean for a device lookup response. errno and errmsg carry the result code and message,
 * and the JSON key data is bound to deviceData, which holds the client id, cuid, telecom code and
 * phone number. Both classes are marked Keep, and each overrides toString to print every one of
 * its fields.
 */
package com.baidu.duer.superapp.show.puffer1cunicom.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class DeviceInfo {

    public int errno;
    public String errmsg;
    @JSONField(name = "data")
    public DeviceData deviceData;

    @Keep
    public static class DeviceData {

        public String clientId;
        public String cuid;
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
