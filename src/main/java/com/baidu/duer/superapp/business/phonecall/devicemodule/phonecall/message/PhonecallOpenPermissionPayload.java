package com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * The permission request directive's payload: "CONTACTS_CALL", "CONTACTS", or anything else for the call permission.
 */
public class PhonecallOpenPermissionPayload extends Payload {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
