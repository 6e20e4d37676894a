package com.baidu.duer.dcs.devicemodule.settings.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;

/**
 * Reports that the wake words could not be changed, and why.
 */
public class SetWakeWordFailedPayload extends Payload {
    public List<String> wakeWords;
    public String token;
    public String reason;
}
