/*
 * Server response for the conversation list: a status, an error message and a data block holding a
 * title and the contact rows.
 */
package com.baidu.duer.superapp.chat.module;

import com.baidu.duer.superapp.chat.card.entity.ChatListItemInfo;

import java.io.Serializable;
import java.util.List;

public class ChatListResult implements Serializable {
    public int status;
    public String message;//请求信息：错误信息
    public ChatListData data;//请求数据

    public static class ChatListData implements Serializable {
        public String title;
        public List<ChatListItemInfo> contactMessages;//联系人列表
    }
}
