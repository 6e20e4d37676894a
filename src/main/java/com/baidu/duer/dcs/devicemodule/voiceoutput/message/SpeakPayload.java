package com.baidu.duer.dcs.devicemodule.voiceoutput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The Speak directive: the speech's audio (url "cid:..." of an attached part, or a link), its
 * token, format and text.
 */
public class SpeakPayload extends Payload implements Serializable {
    public String url;
    public String format;
    public String token;
    public String content;

    /** The content id the url names ("cid:xxx" gives "xxx"), or the url itself. */
    public String getContentId() {
        if (url != null && url.startsWith("cid:")) {
            return url.substring(4);
        }
        return url;
    }
}
