/*
 * Speaker status holding volume and mute state, exposed through getters with no setters in this
 * class.
 */
package com.baidu.evnonex.libdlp.bean.speakerController;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SpeakerControllerStatusPayload extends Payload {
    private long volume;
    private boolean muted;

    public long getVolume() {
        return volume;
    }

    public boolean isMuted() {
        return muted;
    }
}
