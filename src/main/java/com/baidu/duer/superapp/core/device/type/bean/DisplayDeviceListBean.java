/*
 * Serializable wrapper holding the list of display device groups.
 */
package com.baidu.duer.superapp.core.device.type.bean;

import java.io.Serializable;
import java.util.List;

public class DisplayDeviceListBean implements Serializable{
    public List<DisplayDeviceGroup> list;
}
