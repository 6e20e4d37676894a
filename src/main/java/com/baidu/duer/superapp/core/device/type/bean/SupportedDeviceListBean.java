/*
 * Serializable wrapper around a list of supported device items from the service model package.
 */
package com.baidu.duer.superapp.core.device.type.bean;

import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;

import java.io.Serializable;
import java.util.List;

public class SupportedDeviceListBean implements Serializable{
    public List<SupportedDeviceItem> list;
}
