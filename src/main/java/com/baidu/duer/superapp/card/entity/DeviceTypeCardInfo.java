/*
 * Card data holding a list of display device items, a show count and an unfold flag; isInvalid
 * returns false in every case.
 */
package com.baidu.duer.superapp.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem;

import java.util.List;

public class DeviceTypeCardInfo extends BaseItemData {
    public List<DisplayDeviceItem> deviceItem;
    public int showCount;
    public boolean unfold;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
