/*
 * History list item data holding one TransData record; isInvalid always returns false, so the item
 * is never treated as invalid.
 */
package com.baidu.duer.superapp.trans.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.trans.data.TransData;

public class TransHistoryDetailInfo extends BaseItemData {
    public TransData mTransData;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
