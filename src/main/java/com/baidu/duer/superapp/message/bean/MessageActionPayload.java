/*
 * Plain fastjson-mapped holder for the identifiers and link carried by a message action; the
 * JSONField names bind snake_case JSON keys to the camelCase fields.
 */
package com.baidu.duer.superapp.message.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageActionPayload implements Serializable {
    @JSONField(name = "push_message_id")
    public String pushMessageId;
    @JSONField(name = "push_origin")
    public String pushOrigin;
    @JSONField(name = "device_id")
    public String deviceId;
    @JSONField(name = "client_id")
    public String clientId;
    @JSONField(name = "dumi_id")
    public String dumiId;
    /**
     * The link and sp fields have no JSONField, so they bind under their own names.
     */
    public String link;
    public String sp;

}
