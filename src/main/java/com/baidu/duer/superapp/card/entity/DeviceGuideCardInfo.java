/*
 * Data entity for the device guide card, with no fields and always valid.
 */
package com.baidu.duer.superapp.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class DeviceGuideCardInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }
}
