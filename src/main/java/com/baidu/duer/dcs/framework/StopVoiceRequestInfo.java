/*
 * Holds the reason and a text description for stopping a voice request; a new object defaults to
 * UNDEFINED and an empty description.
 */
package com.baidu.duer.dcs.framework;

import android.text.TextUtils;

/**
 * 停止语音信息
 */
public class StopVoiceRequestInfo {
    public static final String DCS_SDK_WAKEUP_SUCCEED = "dcsSdkWakeupSucceed";
    public static final String DCS_SDK = "dcssdk";
    public StopVoiceRequestReason reason = StopVoiceRequestReason.UNDEFINED;
    public String description = "";

    /**
     * constructor
     *
     * @param reason      停止的reason
     * @param description reason的描述
     */
    public StopVoiceRequestInfo(StopVoiceRequestReason reason, String description) {
        this.reason = reason;
        // A null or empty description keeps the empty-string default, so description is never null
        // after construction.
        if (!TextUtils.isEmpty(description)) {
            this.description = description;
        }
    }
}
