/*
 * Carries the OTA parameters of one device from the caller to the DFU service. It is built through
 * the nested builder and, being Parcelable, can travel as an Intent extra; DfuRequestBuilder.start
 * puts it under the device-info key. Ten fields are final and set once, either from the builder or
 * from a Parcel. Only versionAfterOTA can change after construction, through its setter.
 */
package com.baidu.iotdfu.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class BleDeviceOTAInfo implements Parcelable {

    private final String productId;
    private final String mac;
    private final String deviceName;
    private final int confirmRandom;
    private final String authValue;
    private final String checkValueOfImage;
    private final int otaVersion;
    private final int breakpointRandom;
    private final int isNeedDoubleCheck;
    private final int overwriteDelay;
    /**
     * The builder does not set this field, the Parcel constructor does not read it, and
     * writeToParcel does not write it. A new instance, or one rebuilt from an Intent, holds 0
     * until setVersionAfterOTA is called.
     */
    private int versionAfterOTA;


    // --------------------------getter start----------------------------

    public String getProductId() {
        return productId;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getConfirmRandom() {
        return confirmRandom;
    }

    public String getAuthValue() {
        return authValue;
    }

    public String getCheckValueOfImage() {
        return checkValueOfImage;
    }

    public int getOtaVersion() {
        return otaVersion;
    }

    public int getBreakpointRandom() {
        return breakpointRandom;
    }

    public int getIsNeedDoubleCheck() {
        return isNeedDoubleCheck;
    }

    public int getOverwriteDelay() {
        return overwriteDelay;
    }

    // --------------------------getter end----------------------------

    public static class BleDeviceOTAInfoBuilder {
        /**
         * Fields left unset keep Java defaults (null strings, 0 ints), and build copies them
         * exactly as they are. No field is checked for presence or range.
         */
        public String productId;
        public String mac;
        public String deviceName;
        public int confirmRandom;
        public String authValue;
        public String checkValueOfImage;
        public int otaVersion;
        public int breakpointRandom;
        public int isNeedDoubleCheck;
        public int overwriteDelay;

        public BleDeviceOTAInfoBuilder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public BleDeviceOTAInfoBuilder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public BleDeviceOTAInfoBuilder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public BleDeviceOTAInfoBuilder setConfirmRandom(int confirmRandom) {
            this.confirmRandom = confirmRandom;
            return this;
        }

        public BleDeviceOTAInfoBuilder setAuthValue(String authValue) {
            this.authValue = authValue;
            return this;
        }

        public BleDeviceOTAInfoBuilder setCheckValueOfImage(String checkValueOfImage) {
            this.checkValueOfImage = checkValueOfImage;
            return this;
        }

        public BleDeviceOTAInfoBuilder setOtaVersion(int otaVersion) {
            this.otaVersion = otaVersion;
            return this;
        }

        public BleDeviceOTAInfoBuilder setBreakpointRandom(int breakpointRandom) {
            this.breakpointRandom = breakpointRandom;
            return this;
        }

        public BleDeviceOTAInfoBuilder setIsNeedDoubleCheck(int isNeedDoubleCheck) {
            this.isNeedDoubleCheck = isNeedDoubleCheck;
            return this;
        }

        public BleDeviceOTAInfoBuilder setOverwriteDelay(int overwriteDelay) {
            this.overwriteDelay = overwriteDelay;
            return this;
        }

        /**
         * Each call returns a new instance holding a copy of the current builder values. Changing
         * the builder afterwards does not affect instances already built.
         */
        public BleDeviceOTAInfo build() {
            return new BleDeviceOTAInfo(this);
        }
    }

    public BleDeviceOTAInfo(BleDeviceOTAInfoBuilder builder) {
        productId = builder.productId;
        mac = builder.mac;
        deviceName = builder.deviceName;
        confirmRandom = builder.confirmRandom;
        authValue = builder.authValue;
        checkValueOfImage = builder.checkValueOfImage;
        otaVersion = builder.otaVersion;
        breakpointRandom = builder.breakpointRandom;
        isNeedDoubleCheck = builder.isNeedDoubleCheck;
        overwriteDelay = builder.overwriteDelay;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is three strings, one int, two strings, then four ints. The Parcel
        // constructor reads in this same order. Reordering or adding a field on one side only
        // shifts every later value, for example mac would be read as productId.
        parcel.writeString(this.productId);
        parcel.writeString(this.mac);
        parcel.writeString(this.deviceName);
        parcel.writeInt(this.confirmRandom);
        parcel.writeString(this.authValue);
        parcel.writeString(this.checkValueOfImage);
        parcel.writeInt(this.otaVersion);
        parcel.writeInt(this.breakpointRandom);
        parcel.writeInt(this.isNeedDoubleCheck);
        parcel.writeInt(this.overwriteDelay);
    }

    /**
     * Reads the fields in the exact order that writeToParcel writes them. versionAfterOTA is not
     * part of the parcel and stays 0.
     */
    public BleDeviceOTAInfo(Parcel parcel) {
        this.productId = parcel.readString();
        this.mac = parcel.readString();
        this.deviceName = parcel.readString();
        this.confirmRandom = parcel.readInt();
        this.authValue = parcel.readString();
        this.checkValueOfImage = parcel.readString();
        this.otaVersion = parcel.readInt();
        this.breakpointRandom = parcel.readInt();
        this.isNeedDoubleCheck = parcel.readInt();
        this.overwriteDelay = parcel.readInt();
    }

    /**
     * Parcelable requires this static CREATOR so that Android can rebuild the object when it reads
     * an Intent extra.
     */
    public static final Creator<BleDeviceOTAInfo> CREATOR = new Creator<BleDeviceOTAInfo>() {
        @Override
        public BleDeviceOTAInfo createFromParcel(Parcel in) {
            return new BleDeviceOTAInfo(in);
        }

        @Override
        public BleDeviceOTAInfo[] newArray(int size) {
            // The array is created with every slot null. Android fills it when it reads a
            // parcelled array.
            return new BleDeviceOTAInfo[size];
        }
    };

    public int getVersionAfterOTA() {
        return versionAfterOTA;
    }

    public void setVersionAfterOTA(int versionAfterOTA) {
        this.versionAfterOTA = versionAfterOTA;
    }
}
