/*
 * Serializable group of display device items, carrying a group name, a group type and a show
 * count.
 */
package com.baidu.duer.superapp.core.device.type.bean;

import java.io.Serializable;
import java.util.List;

public class DisplayDeviceGroup implements Serializable{
    public int showCount;
    public String groupName;
    public String groupType;
    public List<DisplayDeviceItem> deviceList;
}
