/*
 * Request carrying the volume to set; the long field is 0 until setVolume runs.
 */
package com.baidu.evnonex.libdlp.bean.speakerController;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SpeakerControllerSetVolumePayload extends Payload {
    private long volume;

    public void setVolume(long volume) {
        this.volume = volume;
    }
}
