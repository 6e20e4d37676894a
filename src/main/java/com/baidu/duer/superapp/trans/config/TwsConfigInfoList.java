/*
 * Serializable list of configuration entries, each keyed by pid, with default mode, audio format
 * and key strings and a nested TtsControl holding default vocal, volume, speed and pitch values.
 */
package com.baidu.duer.superapp.trans.config;

import java.io.Serializable;
import java.util.List;

public class TwsConfigInfoList implements Serializable {
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public List<TwsConfigInfo> data;
    public static class TtsControl implements Serializable {
        public int tts_vocal = 100;
        public int tts_volume = 6;
        public int tts_speed = 6;
        public int tts_pitch = 5;
    }

    public static class TwsConfigInfo implements Serializable {
        public int pid;
        public String mode = "meeting-zh-en";
        public String audioformat = "OPUS_16KHZ_16KBPS_CBR_0_20MS";
        public String key = "com.baidu.dumi.earphone";
        public TtsControl ttscontrol = new TtsControl();
        public String desc;
    }

}
