/*
 * Request carrying a child mode on or off flag.
 */
package com.baidu.evnonex.libdlp.bean.systemInformation;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class SystemInfomationSetChildModePayload extends Payload{

    /**
     * Gson maps this field to child_mode_enabled, so the is prefix of the Java name does not
     * appear in the JSON key.
     */
    @SerializedName("child_mode_enabled")
    private boolean isChildModeEnabled;

    public void setChildModeEnabled(boolean isChildModeEnabled) {
        this.isChildModeEnabled = isChildModeEnabled;
    }
}
