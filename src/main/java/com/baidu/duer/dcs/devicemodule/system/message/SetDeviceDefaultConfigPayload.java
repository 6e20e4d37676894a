/*
 * Serializable payload carrying a device's default configuration: a token, voice interaction
 * settings, and microphone self-check thresholds and options.
 */
package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.ArrayList;

public class SetDeviceDefaultConfigPayload extends Payload implements Serializable {
    public String token;
    public VoiceInteractionMode voiceInteractionMode;
    public MicDetectConfig micDetect;

    /**
     * The thld fields are float thresholds and reserved is an open list of extra float values.
     */
    public static class MicDetectConfig implements Serializable {
        public boolean enableMicDetect;
        public float thldSensitivityMean;
        public float thldRecorrMean;
        public float thldAllZeros;
        public float thldInconsistentMean;
        public int checkTimes;

        public int detectFlagBase;

        public int len;
        public ArrayList<Float> reserved;

    }


    public static class VoiceInteractionMode implements Serializable {
        public int listenReportIntervalInMilliseconds;
        /**
         * Starts as true, so the flag stays on unless a value is explicitly assigned.
         */
        public boolean closeAsrOnError = true;
    }
}
