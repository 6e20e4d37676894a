/*
 * Response wrapper pairing a status code and message with count data.
 */
package com.baidu.duer.superapp.message.bean;

import java.io.Serializable;

public class MessageCountResult implements Serializable {
    public int status;
    public String msg;
    public MessageCountInfo data;
}
