package com.baidu.duer.dcs.devicemodule.speakcontroller.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The SetVolume directive: the volume to set (0-100).
 */
public class SetVolumePayload extends Payload implements Serializable {
    public long volume;

    public long getVolume() {
        return volume;
    }
}
