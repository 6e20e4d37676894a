package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The screen's RenderVoiceInputText directive: the text recognized so far, INTERMEDIATE or FINAL.
 */
public class RenderVoiceInputTextPayload extends Payload implements Serializable {
    public String text;
    public Type type;

    public enum Type {
        INTERMEDIATE,
        FINAL
    }
}
