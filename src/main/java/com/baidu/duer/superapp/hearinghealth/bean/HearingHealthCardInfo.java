package com.baidu.duer.superapp.hearinghealth.bean;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class HearingHealthCardInfo extends BaseItemData {

    /**
     * 是否是无效的card 数据
     * @return true 无效, false 有效
     */
    @Override
    public boolean isInvalid() {
        // Always false, so every card of this type counts as valid.
        return false;
    }
}
