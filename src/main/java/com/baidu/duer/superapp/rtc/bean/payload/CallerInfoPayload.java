/*
 * Holds one caller's identity as a Serializable value object: uid, name, avatar, device type, cuid
 * and client id, with plain getters and setters and a toString that prints every field.
 * getDeviceTypeEnum is the only method that derives a value, mapping the free-form deviceType
 * string onto the DeviceType enum. No setter validates its input, so any field may stay null.
 */
package com.baidu.duer.superapp.rtc.bean.payload;

import java.io.Serializable;

/**
 * Description: CallerInfoPayload
 */

public class CallerInfoPayload implements Serializable{
    private String avatar;
    public String name;
    public String deviceType;
    public String cuid;
    public String clientId;

    /**
     * Only uid is set here. Every other field starts as null until a setter or direct field access
     * fills it, and toString then prints those fields as the text null.
     */
    public CallerInfoPayload(String uid) {
        this.uid = uid;
    }

    public String uid;

    public String getAvatar() {

        return avatar;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCuid() {
        return cuid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    /**
     * getDeviceTypeEnum compares deviceType against these constant names, so renaming a constant
     * changes how stored strings map.
     */
    public enum DeviceType {
        HARD,//硬件
        SOFT,//软件
    }

    /**
     * A null deviceType, or one that matches no constant name exactly ("HARD" or "SOFT",
     * case-sensitive), falls back to SOFT.
     */
    public DeviceType getDeviceTypeEnum() {
        for (DeviceType type : DeviceType.values()) {
            if (type.name().equals(deviceType)) {
                return type;
            }
        }
        return DeviceType.SOFT;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "CallerInfoPayload{" +
                "uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", cuid='" + cuid + '\'' +
                ", clientId='" + clientId + '\'' +
                '}';
    }
}
