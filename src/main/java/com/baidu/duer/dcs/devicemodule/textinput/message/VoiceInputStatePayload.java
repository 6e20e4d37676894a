package com.baidu.duer.dcs.devicemodule.textinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The recognition state that comes with a text input directive.
 */
public class VoiceInputStatePayload extends Payload implements Serializable {
    public String asrState;
    public int recognitionIndex;
    public String recognitionId;
}
