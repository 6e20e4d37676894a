package com.baidu.duer.dcs.devicemodule.textinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * A typed query sent as the TextInput event.
 */
public class TextInputPayload extends Payload implements Serializable {
    public String query;

    public TextInputPayload() {
    }

    public TextInputPayload(String query) {
        this.query = query;
    }
}
