/*
 * Payload for setting the screen saver mode; photoShowType is set only through the two-argument
 * constructor and has no getter or setter.
 */
package com.baidu.duer.superapp.album.dlp;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.io.Serializable;

public class SetScreenSaverModePayload extends Payload implements Serializable {
    private String mode;
    private String photoShowType;

    /**
     * Leaves photoShowType null.
     */
    public SetScreenSaverModePayload(String mode) {
        this.mode = mode;
    }

    public SetScreenSaverModePayload(String mode, String photoShowType) {
        this.mode = mode;
        this.photoShowType = photoShowType;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
