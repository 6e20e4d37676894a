/*
 * Server response for one message: a status, an error message and a data block holding the
 * message's metadata.
 */
package com.baidu.duer.superapp.chat.module;

import com.baidu.duer.superapp.chat.card.entity.ChatItemInfo;

import java.io.Serializable;

public class ChatMessageResult implements Serializable {
    public int status;
    public String message;//请求信息：错误信息
    public MessageData data;//请求数据

    public static class MessageData implements Serializable {
        public ChatItemInfo contactMessages;//发送的消息
    }
}
