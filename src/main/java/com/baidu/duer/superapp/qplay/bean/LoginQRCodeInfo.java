/*
 * Models the reply that supplies a login QR code with its auth code and client id, mapping
 * qr_code, auth_code and client_id to camelCase fields through @JSONField.
 */
package com.baidu.duer.superapp.qplay.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginQRCodeInfo implements Serializable {
    public int status;
    public String message;
    public Data data;

    public static class Data implements Serializable {
        public int type;
        @JSONField(name = "qr_code")
        public String qrCode;
        @JSONField(name = "auth_code")
        public String authCode;
        @JSONField(name = "client_id")
        public String clientId;
    }
}
