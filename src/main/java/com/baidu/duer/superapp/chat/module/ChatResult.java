/*
 * Server response for a chat history: a status, an error message, the messages, the users involved
 * and the id of the user signed in on the device.
 */
package com.baidu.duer.superapp.chat.module;

import com.baidu.duer.superapp.chat.card.entity.ChatItemInfo;

import java.io.Serializable;
import java.util.List;

public class ChatResult implements Serializable {
    public int status;
    public String message;//请求信息：错误信息
    public ChatData data;//请求数据

    public static class ChatData implements Serializable {
        public List<ChatItemInfo> messages;//消息列表
        public List<ContactInfo> users;//用户列表
        public String currentUserId; //当前设备登录用户id
    }
}
