/*
 * Holds the ordered list of DisplayDeviceGroup entries.
 */
package com.baidu.duer.superapp.service.device.model;

import java.io.Serializable;
import java.util.List;

public class DisplayDeviceListBean implements Serializable {

    public List<DisplayDeviceGroup> list;
}
