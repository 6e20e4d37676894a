/*
 * Card data wrapping a single TransData record in mTransData; isInvalid always returns false.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.device.trans.data.TransData;

/**
 * app端加载数据
 */

public class TransHistoryDetailInfo extends BaseItemData {
    public TransData mTransData;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
