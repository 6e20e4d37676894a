/*
 * Request carrying the child-friendly mode switch to apply; the Boolean stays null until
 * setChildFriendlyMode is called.
 */
package com.baidu.evnonex.libdlp.bean.settings;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SettingsSetChildFriendlyModePayload extends Payload {
    private Boolean childFriendlyMode;

    public Boolean getChildFriendlyMode() {
        return childFriendlyMode;
    }

    public void setChildFriendlyMode(Boolean childFriendlyMode) {
        this.childFriendlyMode = childFriendlyMode;
    }
}
