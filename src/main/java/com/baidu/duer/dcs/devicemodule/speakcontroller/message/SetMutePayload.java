package com.baidu.duer.dcs.devicemodule.speakcontroller.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The SetMute directive: mute on or off.
 */
public class SetMutePayload extends Payload implements Serializable {
    public boolean mute;

    public boolean getMute() {
        return mute;
    }
}
