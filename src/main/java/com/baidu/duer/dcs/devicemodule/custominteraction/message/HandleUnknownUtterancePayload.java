package com.baidu.duer.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The HandleUnknownUtterance directive: something said the server did not understand.
 */
public class HandleUnknownUtterancePayload extends Payload implements Serializable {
    public String token;
    public String utterance;
}
