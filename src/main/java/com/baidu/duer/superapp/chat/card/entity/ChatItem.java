/*
 * Base for chat message items; it carries the shared message metadata that each subclass parser
 * stores in chatInfo.
 */
package com.baidu.duer.superapp.chat.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * @description: 基类
 */

public class ChatItem extends BaseItemData {
    public ChatItemInfo chatInfo;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
