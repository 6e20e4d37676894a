/*
 * Card data pairing a device with a selection flag; it reports itself valid whatever the device
 * holds, even null.
 */
package com.baidu.duer.superapp.audio.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

public class InterconnectCardInfo extends BaseItemData {

    public boolean selected;
    public BaseDevice mDeviceInfo;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
