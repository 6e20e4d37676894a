/*
 * Groups a list of displayed devices under a group name and type, plus a count of bound devices to
 * show.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;
import java.util.List;

public class DisplayDeviceGroup implements Serializable {

    //组名
    public String groupName;
    //组类型
    public String groupType;
    //已绑定设备展示个数
    public int showCount;

    public List<DisplayDeviceItem> deviceList;
}
