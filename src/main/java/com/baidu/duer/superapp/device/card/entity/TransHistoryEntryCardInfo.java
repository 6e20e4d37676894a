/*
 * Card data holding a title and a link; isInvalid always returns false.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * app端加载数据
 */

public class TransHistoryEntryCardInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * title/link
     */
    public String title;
    public String link;
}
