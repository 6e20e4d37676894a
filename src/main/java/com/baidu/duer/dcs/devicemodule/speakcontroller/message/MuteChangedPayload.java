package com.baidu.duer.dcs.devicemodule.speakcontroller.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * Reports the mute state changed, with the volume (0-100).
 */
public class MuteChangedPayload extends Payload implements Serializable {
    public long volume;
    public boolean muted;

    public MuteChangedPayload(long volume, boolean muted) {
        this.volume = volume;
        this.muted = muted;
    }
}
