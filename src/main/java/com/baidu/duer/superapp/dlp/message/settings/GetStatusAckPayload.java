/*
 * Reports status as four values: whether child-friendly mode is on, its extra setting, whether
 * do-not-disturb is on, and a device mode string. The constructor sets all four at once, and each
 * value has its own getter and setter afterwards. The nested ChildFriendlyModeSetting holds one
 * flag of its own. @Keep stops the shrinker from removing or renaming the class.
 */
package com.baidu.duer.superapp.dlp.message.settings;

import androidx.annotation.Keep;

import com.baidu.evnonex.libdlp.bean.Payload;

@Keep
public class GetStatusAckPayload extends Payload {

    private boolean childFriendlyMode;
    /**
     * May be passed in as null. getChildFriendlyModeSetting then returns null, so callers must
     * check it before calling isVideoWatchingTimeLimitExceeded.
     */
    private ChildFriendlyModeSetting childFriendlyModeSetting;
    private boolean doNotDisturbMode;
    private String deviceMode;

    public GetStatusAckPayload(boolean childFriendlyMode, ChildFriendlyModeSetting childFriendlyModeSetting, boolean doNotDisturbMode, String deviceMode) {
        this.childFriendlyMode = childFriendlyMode;
        this.childFriendlyModeSetting = childFriendlyModeSetting;
        this.doNotDisturbMode = doNotDisturbMode;
        this.deviceMode = deviceMode;
    }

    public ChildFriendlyModeSetting getChildFriendlyModeSetting() {
        return childFriendlyModeSetting;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public boolean isChildFriendlyMode() {
        return childFriendlyMode;
    }

    public boolean isDoNotDisturbMode() {
        return doNotDisturbMode;
    }

    public void setChildFriendlyMode(boolean childFriendlyMode) {
        this.childFriendlyMode = childFriendlyMode;
    }

    public void setChildFriendlyModeSetting(ChildFriendlyModeSetting childFriendlyModeSetting) {
        this.childFriendlyModeSetting = childFriendlyModeSetting;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }

    public void setDoNotDisturbMode(boolean doNotDisturbMode) {
        this.doNotDisturbMode = doNotDisturbMode;
    }

    /**
     * Its only constructor requires the flag, so an instance cannot be built without choosing a
     * value. The setter can change the flag later.
     */
    public static class ChildFriendlyModeSetting{
        private boolean videoWatchingTimeLimitExceeded;

        public ChildFriendlyModeSetting(boolean videoWatchingTimeLimitExceeded) {
            this.videoWatchingTimeLimitExceeded = videoWatchingTimeLimitExceeded;
        }

        public boolean isVideoWatchingTimeLimitExceeded() {
            return videoWatchingTimeLimitExceeded;
        }

        public void setVideoWatchingTimeLimitExceeded(boolean videoWatchingTimeLimitExceeded) {
            this.videoWatchingTimeLimitExceeded = videoWatchingTimeLimitExceeded;
        }
    }

}
