/*
 * Describes the settings status reply: a device name, several Boolean switches, child-friendly
 * mode details, the incoming-call allow-list status, a device mode and a list of wake words.
 */
package com.baidu.evnonex.libdlp.bean.settings;

import androidx.annotation.Keep;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.util.ArrayList;

/**
 * Keep tells the Android code shrinker to leave this class and its members in place under their
 * names, so the public field names stay as written.
 */
@Keep
public class SettingsGetStatusAckPayload extends Payload {

    public String deviceName;
    /**
     * Boxed Boolean fields default to null, so a missing value stays distinct from false.
     */
    public Boolean jalvoZoCommand;
    public Boolean childFriendlyMode;
    public Boolean elderMode;
    public Boolean doNotDisturbMode;
    public ModeSetting childFriendlyModeSetting;
    public SettingsCommonDataType.IncomingCallWhiteStatus incomingCallWhiteList;
    public Mode deviceMode;
    public Boolean debugMode;
    public ArrayList<String> wakeWords;

    @Keep
    public enum Mode {
        SMARTPHONE_CAR_MODE,
        DEFAULT_MODE
    }

    @Keep
    public static class ModeSetting {
        public Boolean videoWatchingTimeLimitExceeded;
    }

}
