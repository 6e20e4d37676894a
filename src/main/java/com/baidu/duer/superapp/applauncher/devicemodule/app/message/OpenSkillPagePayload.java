package com.baidu.duer.superapp.applauncher.devicemodule.app.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * The payload class registered for OpenSkillPage: the local page link to open.
 */
public class OpenSkillPagePayload extends Payload {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
