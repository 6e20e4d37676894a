/*
 * Maps a status result: an int status, a message, and the reply_id key bound to replyId.
 */
package com.baidu.duer.superapp.service.comment.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class StatusPayload implements Serializable {
    public int status;
    public String message;
    @JSONField(name = "reply_id")
    public String replyId;
}
