package com.baidu.duer.dcs.devicemodule.speakcontroller.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The AdjustVolume directive: how much to change the volume by (may be negative).
 */
public class AdjustVolumePayload extends Payload implements Serializable {
    public long volume;

    public long getVolume() {
        return volume;
    }
}
