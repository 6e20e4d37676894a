package com.baidu.evnonex.libdlp.bean.autentication;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Asks the device to verify the given user.
 */
public class VerifyUserPayload extends Payload {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
