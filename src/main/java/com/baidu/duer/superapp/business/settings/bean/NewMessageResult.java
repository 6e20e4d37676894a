/*
 * Parsed reply of the new-message count query: status, message, and data holding the count.
 */
package com.baidu.duer.superapp.business.settings.bean;

import java.io.Serializable;

/**
 * 查询用户新消息数对应接口返回的bean
 */

public class NewMessageResult implements Serializable {

    public int status;
    public String message;
    public Data data;


    public static class Data implements Serializable {
        public int newMessageCount;
    }
}
