/*
 * Card data holding a title and a subtitle; isInvalid always returns false.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * 智能翻译标题卡片
 */

public class TransTabTitleCardInfo extends BaseItemData {

    @Override
    public boolean isInvalid() {
        return false;
    }

    public String title;
    public String subTitle;
}
