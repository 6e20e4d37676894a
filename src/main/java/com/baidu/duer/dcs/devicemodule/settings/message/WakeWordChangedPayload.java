package com.baidu.duer.dcs.devicemodule.settings.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;

/**
 * Reports the wake words now in use.
 */
public class WakeWordChangedPayload extends Payload {
    public List<String> wakeWords;
    public String token;
}
