/*
 * One bound IoT device as parsed from a reply: display name, icon and click URL, type and id,
 * group and tips, plus components whose items give per-state switch icons and click URLs.
 */
package com.baidu.duer.superapp.business.settings.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 绑定的单个IOT设备对象，bean
 */
public class IotDeviceBean implements Serializable {

    public String name;
    public String iconUrl;
    public String clickUrl;
    public List<Component> components;
    public String applianceType;
    public String applianceId;
    public String tips;
    public String groupName;
    public String localType;

    /**
     * A component groups switch items under a type string; each item names its current state.
     */
    public static class Component implements Serializable {
        public String type;
        public List<Item> item;
    }

    public static class Item implements Serializable {
        public String state;
        public Switch switches;
    }

    /**
     * Holds separate icon and click URL entries for the OFF and ON states, so a view can pick the
     * pair that matches the item's state.
     */
    public static class Switch implements Serializable {
        public SwitchItem OFF;
        public SwitchItem ON;
    }

    public static class SwitchItem implements Serializable {
        public String iconUrl;
        public String clickUrl;
    }
}
