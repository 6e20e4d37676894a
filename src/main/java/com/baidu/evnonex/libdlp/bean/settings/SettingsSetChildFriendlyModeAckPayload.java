/*
 * Reply carrying the child-friendly mode switch, read and written through plain accessors.
 */
package com.baidu.evnonex.libdlp.bean.settings;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SettingsSetChildFriendlyModeAckPayload extends Payload {
    /**
     * A boxed Boolean, so it is null until set rather than defaulting to false.
     */
    private Boolean childFriendlyMode;

    public Boolean getChildFriendlyMode() {
        return childFriendlyMode;
    }

    public void setChildFriendlyMode(Boolean childFriendlyMode) {
        this.childFriendlyMode = childFriendlyMode;
    }
}
