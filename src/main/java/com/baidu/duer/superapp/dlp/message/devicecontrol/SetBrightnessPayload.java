package com.baidu.duer.superapp.dlp.message.devicecontrol;

import com.baidu.evnonex.libdlp.bean.Payload;

/**
 * Payload of dlp.display_controller SetBrightness: the screen brightness to set on the device.
 */
public class SetBrightnessPayload extends Payload {
    private long brightness;

    public SetBrightnessPayload(long brightness) {
        this.brightness = brightness;
    }

    public long getBrightness() {
        return brightness;
    }
}
