/*
 * Serializable metadata for one chat message: the sender contact, whether it came from the current
 * user, whether it was read, its send state, its time in seconds, and several ids.
 */
package com.baidu.duer.superapp.chat.card.entity;

import com.baidu.duer.superapp.chat.module.ContactInfo;

import java.io.Serializable;

public class ChatItemInfo implements Serializable {
    public ContactInfo user;
    public boolean isCurrentUser;
    public boolean isRead;
    public int state;  // 发送消息所处的状态
    public long timestampInSeconds;//消息时间
    public String deviceId;//设备ID
    public String senderUserId;//发送消息使用的用户ID
    public String messageInfo;//发送消息的消息
    public String msgId;//消息ID
    public String clientId;
    public String uuid;//消息体id
}
