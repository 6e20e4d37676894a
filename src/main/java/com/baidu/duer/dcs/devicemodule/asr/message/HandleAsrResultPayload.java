package com.baidu.duer.dcs.devicemodule.asr.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * A recognition result handed to the app as a directive: the text and whether it is
 * INTERMEDIATE or FINAL.
 */
public class HandleAsrResultPayload extends Payload implements Serializable {
    public String content;
    public String type;

    public HandleAsrResultPayload() {
    }

    public HandleAsrResultPayload(String content, String type) {
        this.content = content;
        this.type = type;
    }
}
