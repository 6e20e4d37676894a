/*
 * Describes the TWS recognition config as parsed from JSON: a list of entries, each with a pid,
 * mode name, audio format, key, description and TTS settings. Field initializers supply the
 * defaults, such as mode meeting-zh-en and TTS volume 6, that an entry keeps when the JSON leaves
 * a field out.
 */
package com.baidu.duer.superapp.device.config;

import java.io.Serializable;
import java.util.List;

public class TwsConfigInfoList implements Serializable {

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
        public String desc;
        public TtsControl ttscontrol = new TtsControl();
    }
}
