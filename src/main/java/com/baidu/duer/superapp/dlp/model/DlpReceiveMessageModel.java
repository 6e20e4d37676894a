/*
 * Inbound message envelope, made of meta (auth, type, version, client identity and a log id) plus
 * the ToServer content. The JSONField annotations map the JSON keys saiyalogid, client_id and
 * app_version onto camelCase fields for fastjson. Unannotated fields use their own names as keys.
 */
package com.baidu.duer.superapp.dlp.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.evnonex.libdlp.bean.ToServer;

import java.io.Serializable;

public class DlpReceiveMessageModel implements Serializable {

    public Meta meta;
    public ToServer content;

    public static class Meta implements Serializable {

        public Auth auth;
        public String type;
        public String version;
        public Client client;
        @JSONField(name = "saiyalogid")
        public String saiyaLogid;
    }

    public static class Client implements Serializable {

        public String cuid;
        @JSONField(name = "client_id")
        public String clientId;
        @JSONField(name = "app_version")
        public String appVersion;
    }

    public static class Auth implements Serializable {
        public String bduss;
    }
}
