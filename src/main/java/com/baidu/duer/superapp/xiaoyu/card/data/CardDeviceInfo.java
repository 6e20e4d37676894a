/*
 * Card item data that carries one bound UserDevice; the home page parser sets its device field
 * after building the item from the asset JSON.
 */
package com.baidu.duer.superapp.xiaoyu.card.data;

import com.valvirex.android.rest.model.UserDevice;
import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * title:Device info data
 */
public class CardDeviceInfo extends BaseItemData {

    public UserDevice device;

    public CardDeviceInfo() {
    }

    public CardDeviceInfo(UserDevice device) {
        this.device = device;
    }

    @Override
    public boolean isInvalid() {
        return device != null;
    }

}
