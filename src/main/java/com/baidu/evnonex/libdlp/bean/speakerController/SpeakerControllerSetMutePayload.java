/*
 * Request carrying the mute flag; being a primitive, it is false until set.
 */
package com.baidu.evnonex.libdlp.bean.speakerController;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SpeakerControllerSetMutePayload extends Payload {
    private boolean mute;

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
