/*
 * Serializable holder that fastjson fills from snake_case keys, mapping client_id, dumi_id and
 * device_id onto camelCase fields beside a plain link.
 */
package com.jalvozo.smartspeaker.js2native.call.message;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageActionPayload implements Serializable {

    public String link;

    @JSONField(name = "client_id")
    public String clientId;

    @JSONField(name = "dumi_id")
    public String dumiId;

    @JSONField(name = "device_id")
    public String deviceId;
}
