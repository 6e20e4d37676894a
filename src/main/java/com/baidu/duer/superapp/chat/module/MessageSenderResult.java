/*
 * Server response after sending a message: a status, an error message and the resulting message's
 * metadata.
 */
package com.baidu.duer.superapp.chat.module;

import com.baidu.duer.superapp.chat.card.entity.ChatItemInfo;

import java.io.Serializable;

public class MessageSenderResult implements Serializable {
    public int status;
    public String message;//请求信息：错误信息
    public Data data;//请求数据

    public static class Data implements Serializable {
        public ChatItemInfo message;
    }
}
