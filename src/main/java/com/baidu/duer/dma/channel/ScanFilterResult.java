/*
 * Holds one scan hit: the channel it came from, optional BLE and classic device identities, and
 * bytes parsed from the advertisement. These bytes are a device type, a protocol version, the TWS
 * cover status and the full manufacturer data. Fields are public and also exposed through plain
 * getters and setters. Device identifies a device by MAC address alone.
 */
package com.baidu.duer.dma.channel;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * 保存扫描到的结果
 */

public class ScanFilterResult {
    public Channel scanChannel;
    public Device bleDevice;
    public Device btDevice;
    public byte deviceType;    //发现的设备类型
    public byte deviceVersion;    //协议版本
    public byte twsBatteryCoverStatus;    //TWS耳机的盒盖状态
    /**
     * Stored and returned as the same array, so changes through either side are visible to both.
     */
    public byte[] manufacter;    //完整的manufacter

    public Channel getScanChannel() {
        return scanChannel;
    }

    public void setScanChannel(Channel scanChannel) {
        this.scanChannel = scanChannel;
    }

    public Device getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(Device bleDevice) {
        this.bleDevice = bleDevice;
    }

    public Device getBtDevice() {
        return btDevice;
    }

    public void setBtDevice(Device btDevice) {
        this.btDevice = btDevice;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public byte getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(byte deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public byte getTwsBatteryCoverStatus() {
        return twsBatteryCoverStatus;
    }

    public void setTwsBatteryCoverStatus(byte twsBatteryCoverStatus) {
        this.twsBatteryCoverStatus = twsBatteryCoverStatus;
    }

    public void setManufacter(byte[] manufacter) {
        this.manufacter = manufacter;
    }

    public byte[] getManufacter() {
        return manufacter;
    }

    @Override
    public String toString() {
        // A null device prints as an empty string; device type, version and cover status are left
        // out.
        return "ScanFilterResult{" +
                "bleDevice=" + (bleDevice == null ? "" : bleDevice.toString()) +
                ", btDevice=" + (btDevice == null ? "" : btDevice.toString()) +
                ", scanChannel=" + scanChannel +
                ", manufacter=" + Arrays.toString(manufacter) +
                '}';
    }

    public static class Device {
        public String name;   //设备名称
        public String mac;    //设备mac

        public Device(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }

        /**
         * Equality compares MAC only, so entries with the same MAC but different names are equal;
         * a null MAC makes this throw NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Device device = (Device) o;
            return mac.equals(device.mac);
        }

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        @Override
        public int hashCode() {
            // Hashes the MAC alone to stay consistent with equals, so Device works as a set or map
            // key.
            return mac.hashCode();
        }

        /**
         * True for both a null and an empty MAC.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(mac);
        }

        @Override
        public String toString() {
            return "Device{" +
                    "name='" + name + '\'' +
                    ", mac='" + mac + '\'' +
                    '}';
        }
    }

}
