/*
 * Card data carrying a list of TransData history items; isInvalid always returns false, even when
 * that list is null or empty.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.device.trans.data.TransData;

import java.util.List;

/**
 * 智能翻译历史记录卡片
 */
public class TransHistoryCardInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }
    /**
     * historyItems
     */
    public List<TransData> historyItems;
}
