/*
 * List item that carries only a timestamp and no message metadata, since it extends BaseItemData
 * directly.
 */
package com.baidu.duer.superapp.chat.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class ChatTimeItemInfo extends BaseItemData {
    public long timestamp;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
