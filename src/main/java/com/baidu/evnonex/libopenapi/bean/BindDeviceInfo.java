/*
 * Holds one bound device's details with extended attributes, as a serializable record whose fields
 * are public and also exposed through plain getters and setters. Identity rests on device_id
 * alone: equals and hashCode both use only that field, so two records with the same device_id but
 * different names or status count as equal. Status comes in two nested parts, resource as a
 * DeviceStatus and status as a DeviceInfo. getStatus creates an empty DeviceInfo on first read, so
 * callers always get an object from it.
 */
package com.baidu.evnonex.libopenapi.bean;

import java.io.Serializable;

/**
 * 扩展属性的设备详情实体
 */
public class BindDeviceInfo implements Serializable {

    public String cuid;
    public String device_id;
    public String relationship;
    public String name;
    public String device_version;
    public String type;
    public String software_version;
    public String sys_version;
    public String mac;
    public String sn;
    public String ip;
    public String tone;
    public String ssid;
    public long id;
    public String owner_userid;
    public String userid;
    //存储了所有能力的状态信息
    public String capability;
    /**
     * ctime and mtime are long here, while DeviceBean keeps the same names as int, so copying from
     * DeviceBean widens without loss.
     */
    public long ctime;
    public long mtime;
    //返回特有的状态信息
    public DeviceStatus resource;
    /**
     * Stays null until getStatus or setStatus runs, so read it through getStatus when a non-null
     * value is needed.
     */
    public DeviceInfo status;

    /**
     * Creates an empty DeviceInfo on first call and keeps it, so later calls return the same
     * instance and changes made to it stay on this record.
     */
    public DeviceInfo getStatus() {
        if(status == null){
            status = new DeviceInfo();
        }
        return status;
    }

    /**
     * Compares only device_id, after an exact class check, so a subclass instance never equals a
     * BindDeviceInfo; device_id is dereferenced, so it has to be set on this object before
     * comparing.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BindDeviceInfo bean = (BindDeviceInfo) o;
        return device_id.equals(bean.device_id);
    }

    /**
     * Hashes device_id to match equals; changing device_id while the object is in a HashSet or is
     * a HashMap key leaves it under the old hash, so set it before inserting.
     */
    @Override
    public int hashCode() {
        return device_id.hashCode();
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSoftware_version(String software_version) {
        this.software_version = software_version;
    }

    public void setSys_version(String sys_version) {
        this.sys_version = sys_version;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOwner_userid(String owner_userid) {
        this.owner_userid = owner_userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }


    public String getCuid() {
        return cuid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getName() {
        return name;
    }

    public String getDevice_version() {
        return device_version;
    }

    public String getType() {
        return type;
    }

    public String getSoftware_version() {
        return software_version;
    }

    public String getSys_version() {
        return sys_version;
    }

    public String getMac() {
        return mac;
    }

    public String getSn() {
        return sn;
    }

    public String getIp() {
        return ip;
    }

    public String getTone() {
        return tone;
    }

    public String getSsid() {
        return ssid;
    }

    public long getId() {
        return id;
    }

    public String getOwner_userid() {
        return owner_userid;
    }

    public String getUserid() {
        return userid;
    }

    public String getCapability() {
        return capability;
    }

    public long getCtime() {
        return ctime;
    }

    public long getMtime() {
        return mtime;
    }

     public void setResource(DeviceStatus resource) {
        this.resource = resource;
    }

    public void setStatus(DeviceInfo status) {
        this.status = status;
    }

    /**
     * Unlike getStatus, this creates nothing and returns null until setResource is called or the
     * value is filled in.
     */
    public DeviceStatus getResource() {
        return resource;
    }

    /**
     * Reads status from the field rather than through getStatus, so it prints null when status was
     * never created; it also calls toString on both nested objects.
     */
    @Override
    public String toString() {
        return "BindDeviceInfo{" +
                "cuid='" + cuid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", relationship='" + relationship + '\'' +
                ", name='" + name + '\'' +
                ", device_version='" + device_version + '\'' +
                ", type='" + type + '\'' +
                ", software_version='" + software_version + '\'' +
                ", sys_version='" + sys_version + '\'' +
                ", mac='" + mac + '\'' +
                ", sn='" + sn + '\'' +
                ", ip='" + ip + '\'' +
                ", tone='" + tone + '\'' +
                ", ssid='" + ssid + '\'' +
                ", id=" + id +
                ", owner_userid='" + owner_userid + '\'' +
                ", userid='" + userid + '\'' +
                ", capability='" + capability + '\'' +
                ", ctime=" + ctime +
                ", mtime=" + mtime +
                ", resource=" + resource +
                ", status=" + status +
                '}';
    }
}
