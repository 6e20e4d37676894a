package com.baidu.duer.superapp.show.card.data;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * A show home card about the selected device (operation.RenderUnicomBind, operation.RenderCircleMemberList): the card reads the device itself; the data carries no fields of its own.
 */
public class CardDeviceInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }
}
