/*
 * Takes a snapshot of app and device identity when an instance is constructed and serializes it as
 * a positional JSON array. Each field is read once, from SdkConfig, the network, CPU and locale
 * helpers and android.os.Build, so later changes on the device do not show up in an existing
 * instance.
 */
package com.baidu.crabsdk.report.data;

import android.os.Build;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.crabsdk.SdkConfig;
import com.baidu.crabsdk.info.CpuInfo;
import com.baidu.crabsdk.info.LocaleInfo;
import com.baidu.crabsdk.info.NetworkInfo2;

import org.json.JSONArray;

public final class DeviceInfo2 implements ReportItem {
    public String appKey = SdkConfig.getInstance().getAppKey();
    public String imei = NetworkInfo2.getImei();
    public int platform = NetworkInfo2.getPlatform();
    public String appName = SdkConfig.getInstance().getAppName();
    public String macAddress = NetworkInfo2.getMacAddress();
    public String ipAddress = NetworkInfo2.getIpAddress();
    public String deviceBrand = Build.BRAND;
    public String deviceModel = Build.MODEL;
    public int sdkType = 1;
    public String osVersion = Build.VERSION.RELEASE;
    public int sdkInt = Build.VERSION.SDK_INT;
    public String cpuArch = CpuInfo.getCpuArch();
    public String sdkVersion;
    public String ndkVersion;
    public String locale = LocaleInfo.getLocale();

    /**
     * Field initializers run before this body, so the two version fields are set after all the
     * others.
     */
    public DeviceInfo2() {
        SdkConfig.getInstance();
        this.sdkVersion = SdkConfig.getVersion();
        this.ndkVersion = CrabSDK.NDK_VERSION;
    }

    @Override
    public int getType() {
        // Both the type tag and the status are fixed at 0 for this record.
        return 0;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public JSONArray toJsonArray() {
        // Entry order is the format, because readers take values by index, so inserting or
        // reordering entries shifts every later field. locale is collected but not written into
        // the array.
        JSONArray localJSONArray = new JSONArray();
        localJSONArray.put(this.appKey);
        localJSONArray.put(this.imei);
        localJSONArray.put(this.platform);
        localJSONArray.put(this.appName);
        localJSONArray.put(this.macAddress);
        localJSONArray.put(this.ipAddress);
        localJSONArray.put(this.deviceBrand);
        localJSONArray.put(this.deviceModel);
        localJSONArray.put(this.sdkType);
        localJSONArray.put(this.osVersion);
        localJSONArray.put(this.sdkInt);
        localJSONArray.put(this.cpuArch);
        localJSONArray.put(this.sdkVersion);
        localJSONArray.put(this.ndkVersion);
        return localJSONArray;
    }

}
