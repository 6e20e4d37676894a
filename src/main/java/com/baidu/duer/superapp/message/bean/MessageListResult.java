/*
 * Response wrapper pairing a status code and message with a page of message cards.
 */
package com.baidu.duer.superapp.message.bean;

import java.io.Serializable;

public class MessageListResult implements Serializable {
    public int status;
    public String msg;
    public MessageListInfo data;
}
