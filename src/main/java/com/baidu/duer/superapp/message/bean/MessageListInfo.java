/*
 * Holds one page of message cards and a flag telling whether more can be fetched.
 */
package com.baidu.duer.superapp.message.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;

import java.io.Serializable;
import java.util.List;

public class MessageListInfo implements Serializable {
    @JSONField(name = "msg_list")
    public List<MessageCardInfo> msgList;
    @JSONField(name = "has_more")
    public int hasMore;

}
