package com.baidu.duer.superapp.show.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

/**
 * Asks the device to switch its screen saver to a mode (one of ScreenSaverModePayload's MODE_* values); the device
 * answers with a ScreenSaverModePayload.
 */
public class SetScreenSaverModePayload extends Payload implements Serializable {

    private String mode;

    public SetScreenSaverModePayload(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
