package com.baidu.duer.superapp.applauncher.devicemodule.app.message;

import androidx.annotation.Keep;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Payload of the LaunchAppFailed event: the token of the launch directive that failed.
 */
@Keep
public class LaunchAppFailedPayload extends Payload {

    private String token;

    public LaunchAppFailedPayload(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
