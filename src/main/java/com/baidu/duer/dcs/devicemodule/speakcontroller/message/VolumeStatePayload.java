package com.baidu.duer.dcs.devicemodule.speakcontroller.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The volume (0-100) and mute state, as client context and in VolumeChanged.
 */
public class VolumeStatePayload extends Payload implements Serializable {
    public long volume;
    public boolean muted;

    public VolumeStatePayload() {
    }

    public VolumeStatePayload(long volume, boolean muted) {
        this.volume = volume;
        this.muted = muted;
    }
}
