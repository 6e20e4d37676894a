package com.baidu.duer.dcs.devicemodule.settings.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;

/**
 * The SetWakeWord directive: the wake words to use.
 */
public class SetWakeWordPayload extends Payload {
    public List<String> wakeWords;
    public String token;
}
