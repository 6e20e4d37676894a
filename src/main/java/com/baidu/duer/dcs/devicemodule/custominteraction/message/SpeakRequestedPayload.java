package com.baidu.duer.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Asks the server to speak a text; whether it interrupts what is playing.
 */
public class SpeakRequestedPayload extends Payload implements Serializable {
    public String content;
    public boolean isInterrupt;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
