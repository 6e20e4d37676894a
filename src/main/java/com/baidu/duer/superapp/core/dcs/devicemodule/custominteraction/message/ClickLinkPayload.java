package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The ClickLink directive: the link of the phrase the user said.
 */
public class ClickLinkPayload extends Payload implements Serializable {
    public String url;

    public String getUrl() {
        return url;
    }
}
