package com.baidu.duer.dcs.devicemodule.textinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The ExecuteTextInput directive (and its answer): the query, its token and the recognition state.
 */
public class ExecuteTextInputPayload extends Payload implements Serializable {
    public String query;
    public String token;
    public VoiceInputStatePayload voiceInputState;
    public String asrState;
    public int recognitionIndex;
}
