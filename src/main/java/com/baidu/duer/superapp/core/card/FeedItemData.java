package com.baidu.duer.superapp.core.card;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * Feed流中卡片数据基类
 */
public abstract class FeedItemData extends BaseItemData {

    // 该卡片在响应中的位置
    public int positionInResponse;
}
