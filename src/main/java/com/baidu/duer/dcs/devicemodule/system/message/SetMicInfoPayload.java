package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The SetMicInfo directive: which microphone to use, and its token.
 */
public class SetMicInfoPayload extends Payload implements Serializable {
    public String token;
    public String micInfo;
}
