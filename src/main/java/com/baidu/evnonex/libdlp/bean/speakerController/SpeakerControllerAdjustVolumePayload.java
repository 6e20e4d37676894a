/*
 * Request carrying a volume value through its only member, a setter; the long is 0 until set.
 */
package com.baidu.evnonex.libdlp.bean.speakerController;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SpeakerControllerAdjustVolumePayload extends Payload {
    private long volume;

    public void setVolume(long volume) {
        this.volume = volume;
    }
}
