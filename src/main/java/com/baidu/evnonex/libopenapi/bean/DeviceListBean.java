/*
 * Wraps the device list response; Gson fills list with DeviceBean entries, and it stays null when
 * the key is absent.
 */
package com.baidu.evnonex.libopenapi.bean;

import com.baidu.evnonex.common.NotProguard;

import java.util.List;

/**
 * 设备列表
 */
@NotProguard
public class DeviceListBean {

    public List<DeviceBean> list;

    public List<DeviceBean> getList() {
        return list;
    }

}
