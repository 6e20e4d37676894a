package com.baidu.duer.dcs.devicemodule.directive;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * A response was parsed to its end; whether it held a speak or listen directive.
 */
public class ParseEndPayload extends Payload implements Serializable {
    public boolean hasSpeakOrListen;

    public ParseEndPayload() {
    }

    public ParseEndPayload(boolean hasSpeakOrListen) {
        this.hasSpeakOrListen = hasSpeakOrListen;
    }
}
