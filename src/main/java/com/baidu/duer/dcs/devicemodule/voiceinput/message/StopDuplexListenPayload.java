package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The StopDuplexListen directive: its token, and whether to stop only after the speech.
 */
public class StopDuplexListenPayload extends Payload implements Serializable {
    public String token;
    public boolean delay;
}
