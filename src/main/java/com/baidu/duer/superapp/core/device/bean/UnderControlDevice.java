package com.baidu.duer.superapp.core.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A smart-home appliance that a speaker controls (from the IoT appliance list): matched by applianceId, shown with
 * its online state, its first component's switch state and the tips the cloud sends.
 */
public class UnderControlDevice extends BaseDevice {

    private static final long serialVersionUID = 1L;

    private String applianceConnectType;
    private String groupName;
    private String iconUrl;
    private String settingPageURL;
    private String controlDeviceId;
    private Boolean onlineStatus;
    private String tips;
    private List<Component> components;
    private DeviceConnectInfo deviceConnectInfo;

    /**
     * An appliance's kind is its appliance type (e.g. "DOOR_LOCK", "BODY_FAT_SCALE"), which the device filters test.
     */
    @Override
    public String getType() {
        String applianceType = getApplianceType();
        return applianceType != null ? applianceType : super.getType();
    }

    public String getApplianceConnectType() {
        return applianceConnectType;
    }

    public void setApplianceConnectType(String applianceConnectType) {
        this.applianceConnectType = applianceConnectType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSettingPageURL() {
        return settingPageURL;
    }

    public void setSettingPageURL(String settingPageURL) {
        this.settingPageURL = settingPageURL;
    }

    public String getControlDeviceId() {
        return controlDeviceId;
    }

    public void setControlDeviceId(String controlDeviceId) {
        this.controlDeviceId = controlDeviceId;
    }

    public Boolean getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public DeviceConnectInfo getDeviceConnectInfo() {
        return deviceConnectInfo;
    }

    public void setDeviceConnectInfo(DeviceConnectInfo deviceConnectInfo) {
        this.deviceConnectInfo = deviceConnectInfo;
    }

    /** How the phone reaches a Bluetooth mesh appliance: its node's uuid, unicast address, mac and address slot. */
    public static class DeviceConnectInfo implements Serializable {
        private String uuid;
        private String unicastAddress;
        private String mac;
        private Boolean supportTinyMesh;
        private Integer positionNum;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getUnicastAddress() {
            return unicastAddress;
        }

        public void setUnicastAddress(String unicastAddress) {
            this.unicastAddress = unicastAddress;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public Boolean getSupportTinyMesh() {
            return supportTinyMesh;
        }

        public void setSupportTinyMesh(Boolean supportTinyMesh) {
            this.supportTinyMesh = supportTinyMesh;
        }

        public Integer getPositionNum() {
            return positionNum;
        }

        public void setPositionNum(Integer positionNum) {
            this.positionNum = positionNum;
        }
    }

    /** One control of the appliance, e.g. a "switch" whose item states read "ON" or "OFF". */
    public static class Component implements Serializable {
        private String type;
        private List<Item> item;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Item> getItem() {
            return item;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }
    }

    public static class Item implements Serializable {
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
