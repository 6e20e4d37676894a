package com.baidu.duer.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The ClickLink directive: a link the user chose by voice.
 */
public class ClickLinkPayload extends Payload implements Serializable {
    public String url;

    public String getUrl() {
        return url;
    }
}
