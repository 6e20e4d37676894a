/*
 * Carries the status part of a bound device, such as online state, volume, mute, charging and
 * charge level, filled from JSON by Gson with snake_case keys mapped through @SerializedName.
 * BindDeviceInfo.getStatus creates an empty one on demand, and then every number is 0 and every
 * flag false until set.
 */
package com.baidu.evnonex.libopenapi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 扩展属性的设备详情实体状态信息
 */
public class DeviceInfo implements Serializable {

    @SerializedName("online_status")
    public boolean onlineStatus;
    public int volume;
    public boolean mute;
    public boolean charging;
    @SerializedName("charge_level")
    public int chargeLevel;
    /**
     * Private, yet Gson still reads and writes it by reflection under the key device_status_time;
     * other code goes through the getter and setter.
     */
    @SerializedName("device_status_time")
    private long deviceStatusTime;

    public DeviceStatus deviceStatus;

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setChargeLevel(int chargeLevel) {
        this.chargeLevel = chargeLevel;
    }

    public void setDeviceStatusTime(long deviceStatusTime) {
        this.deviceStatusTime = deviceStatusTime;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public boolean getOnlineStatus() {
        return onlineStatus;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isCharging() {
        return charging;
    }

    public int getChargeLevel() {
        return chargeLevel;
    }

    public long getDeviceStatusTime() {
        return deviceStatusTime;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Labels use the JSON key names rather than the field names, except for deviceStatus.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "online_status=" + onlineStatus +
                ", volume=" + volume +
                ", mute=" + mute +
                ", charging=" + charging +
                ", charge_level=" + chargeLevel +
                ", device_status_time=" + deviceStatusTime +
                ", deviceStatus=" + deviceStatus +
                '}';
    }
}
