package com.baidu.duer.dcs.devicemodule.voiceinput.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The SetDuplexListenTimeout directive: how long full-duplex listening lasts, and whether it is forced.
 */
public class SetDuplexListenTimeoutPayload extends Payload implements Serializable {
    public long timeoutInMilliseconds;
    public boolean force;
}
