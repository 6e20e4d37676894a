/*
 * Holds a single childFriendlyMode flag, set by the constructor and changeable through its setter.
 * @Keep stops the class from being removed or renamed when code is shrunk.
 */
package com.baidu.duer.superapp.dlp.message.settings;

import androidx.annotation.Keep;

import com.baidu.evnonex.libdlp.bean.Payload;

@Keep
public class SetChildFriendlyModeAckPayload extends Payload {
    private boolean childFriendlyMode;

    public SetChildFriendlyModeAckPayload(boolean childFriendlyMode) {
        this.childFriendlyMode = childFriendlyMode;
    }

    public boolean isChildFriendlyMode() {
        return childFriendlyMode;
    }

    public void setChildFriendlyMode(boolean childFriendlyMode) {
        this.childFriendlyMode = childFriendlyMode;
    }
}
