/*
 * Maps one entry of the user's device list from JSON, with Gson filling the fields. Fields that
 * carry @SerializedName take the snake_case key, and the rest take a key equal to the field name.
 * Values are kept as received with no checks, and each getter and setter only reads or writes its
 * field. DeviceListBean holds a list of these. The fields overlap BindDeviceInfo but differ in
 * types and layout: ctime and mtime are int here and long there, and online state is a boolean
 * here but sits inside the nested DeviceInfo there.
 */
package com.baidu.evnonex.libopenapi.bean;

import com.baidu.evnonex.common.NotProguard;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户设备列表 - Bean
 */
@NotProguard
public class DeviceBean implements Serializable {

    @SerializedName("server_host")
    public String serverHost;
    @SerializedName("device_from")
    public String deviceFrom;
    @SerializedName("software_version")
    public String softwareVersion;
    /**
     * Separate from the int status field below; the two come from different JSON keys and nothing
     * here ties them together.
     */
    @SerializedName("online_status")
    public boolean onlineStatus;
    @SerializedName("sys_version")
    public String sysVersion;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("protocol_version")
    public String protocolVersion;
    @SerializedName("device_version")
    public String deviceVersion;
    @SerializedName("owner_userid")
    public String ownerUserid;
    public String appid;
    public String appkey;
    public String userid;
    public String capability;
    public String cuid;
    /**
     * id is a long, so values beyond int range are kept, unlike ctime, mtime and status below.
     */
    public long id;
    public String tone;
    public String type;
    public String name;
    public String sn;
    public String mac;
    public String ssid;
    public String ip;
    /**
     * ctime and mtime hold int values, while BindDeviceInfo stores the same names as long.
     */
    public int ctime;
    public int mtime;
    /**
     * An int code, distinct from the boolean onlineStatus and from the DeviceInfo object that
     * BindDeviceInfo calls status.
     */
    public int status;


    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getCapability() {
        return capability;
    }

    public String getClientId() {
        return clientId;
    }

    public int getCtime() {
        return ctime;
    }

    public String getCuid() {
        return cuid;
    }

    public String getDeviceFrom() {
        return deviceFrom;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public long getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public int getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public String getOwnerUserid() {
        return ownerUserid;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getSn() {
        return sn;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getSsid() {
        return ssid;
    }

    public int getStatus() {
        return status;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getTone() {
        return tone;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Uses the is prefix for the boolean, while DeviceInfo exposes its online flag through
     * getOnlineStatus.
     */
    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDeviceFrom(String deviceFrom) {
        this.deviceFrom = deviceFrom;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOwnerUserid(String ownerUserid) {
        this.ownerUserid = ownerUserid;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
