/*
 * Carries a message count that fastjson reads from the msg_count key.
 */
package com.baidu.duer.superapp.message.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageCountInfo implements Serializable {
    @JSONField(name = "msg_count")
    public int count;
}
