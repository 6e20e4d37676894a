/*
 * Carries a single childFriendlyMode boolean given to the constructor, with a getter and setter.
 * It has the same shape as SetChildFriendlyModeAckPayload but is a separate type, so one cannot be
 * passed where the other is expected.
 */
package com.baidu.duer.superapp.dlp.message.settings;

import androidx.annotation.Keep;

import com.baidu.evnonex.libdlp.bean.Payload;

@Keep
public class SetChildFriendlyModePayload extends Payload {
    private boolean childFriendlyMode;

    public SetChildFriendlyModePayload(boolean childFriendlyMode) {
        this.childFriendlyMode = childFriendlyMode;
    }

    public boolean isChildFriendlyMode() {
        return childFriendlyMode;
    }

    public void setChildFriendlyMode(boolean childFriendlyMode) {
        this.childFriendlyMode = childFriendlyMode;
    }
}
