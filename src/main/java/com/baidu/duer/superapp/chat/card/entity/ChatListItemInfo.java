/*
 * One row of the conversation list: the contact's name and thumbnail, a preview and time of the
 * last message, the unread count, the session, device and client ids, and the link that opens the
 * chat.
 */
package com.baidu.duer.superapp.chat.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

public class ChatListItemInfo extends BaseItemData {
    public long id;
    public String name;
    public String thumbnailUrl;
    public String lastMessage;
    public String messageChatLinkClickedUrl;
    public String sessionId;
    public long newMsgNumber;
    public long lastMsgTime;
    public String deviceType;
    public String deviceId;
    public String clientId;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
