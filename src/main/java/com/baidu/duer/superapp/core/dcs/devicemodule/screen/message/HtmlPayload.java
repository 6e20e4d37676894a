package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The screen's HtmlView directive: a page to show, by URL, with its token.
 */
public class HtmlPayload extends Payload implements Serializable {
    public String url;
    public String token;

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
