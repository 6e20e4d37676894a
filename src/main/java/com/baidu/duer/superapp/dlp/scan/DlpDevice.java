/*
 * Holds one device's fields as a serializable bean that fastjson fills from JSON by field name,
 * except is_owner and didp_version, which have explicit keys. Identity is narrower than the data:
 * equals and hashCode use only cuid and clientId, so hash-based collections treat two records as
 * the same device when those match, whatever their other fields say.
 */
package com.baidu.duer.superapp.dlp.scan;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, which
 * reflection-based JSON binding relies on.
 */
@Keep
public class DlpDevice implements Serializable {
    private long circleId;
    private String name;
    private String cuid;
    private long userDeviceId;
    private String clientId;
    /**
     * Filled from the JSON key is_owner; a missing key leaves the int default 0.
     */
    @JSONField(name = "is_owner")
    private int isOwner;
    /**
     * Boxed so null means unknown, separate from false; both isOnlineStatus and getOnlineStatus
     * can return null, so callers unboxing it must check first.
     */
    private Boolean onlineStatus;
    private String avatar;
    /**
     * Filled from the JSON key didp_version rather than the field name.
     */
    @JSONField(name = "didp_version")
    private String didpVersion;
    private String deviceVersion;
    private String duerNumber;
    private String sn;
    private String groupName;
    private long lastSyncTime;     // 设备上次同步时间
    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public long getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(long userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getIsOwner() {
        return isOwner;
    }

    /**
     * 判断是否属于设备拥有者
     *
     * @return 是否属于设备拥有者
     */
    public boolean isOwnerStatus() {
        // Only exactly 1 counts as owner, so 0, 2 or an absent is_owner all give false.
        return isOwner == 1;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }
    public Boolean isOnlineStatus() {
        return onlineStatus;
    }

    /**
     * The primitive overload autoboxes into the same field as the Boolean setter below, so it can
     * never store null.
     */
    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public Boolean getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getDidpVersion() {
        return didpVersion;
    }

    public void setDidpVersion(String didpVersion) {
        this.didpVersion = didpVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDuerNumber() {
        return duerNumber;
    }

    public void setDuerNumber(String duerNumber) {
        this.duerNumber = duerNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return this.sn;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * equals
     *
     * @param obj obj:the reference object with which to compare.
     * @return {@code true} if this object is the same as the obj
     * argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj instanceof DlpDevice) {
            DlpDevice deviceInfo = (DlpDevice) obj;
            // TextUtils.equals treats two nulls as equal, so two devices with equal cuid and both
            // clientIds null compare equal; name, online status and every other field are ignored.
            if (TextUtils.equals(this.cuid, deviceInfo.getCuid()) && TextUtils
                    .equals(this.clientId, deviceInfo.getClientId())) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * hashCode
     *
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        int result = 0;
        // Mixes the same two fields as equals, keeping equal objects on equal hashes; a null field
        // adds 0. Example: cuid hashing to h with a null clientId gives 17*h, and int overflow
        // simply wraps.
        result = 17 * result + (cuid == null ? 0 : cuid.hashCode());
        result = 17 * result + (clientId == null ? 0 : clientId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field except userDeviceId, and prints null fields as the text null.
        return "DlpDevice{" +
                "name='" + name + '\'' +
                ", cuid='" + cuid + '\'' +
                ", clientId='" + clientId + '\'' +
                ", onlineStatus=" + onlineStatus +
                ", circleId=" + circleId +
                ", avatar='" + avatar + '\'' +
                ", isOwner=" + isOwner +
                ", didpVersion='" + didpVersion + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", duerNumber=" + duerNumber +
                ", sn='" + sn + '\'' +
                ", groupName='" + groupName + '\'' +
                ", lastSyncTime=" + lastSyncTime +
                '}';
    }
}
