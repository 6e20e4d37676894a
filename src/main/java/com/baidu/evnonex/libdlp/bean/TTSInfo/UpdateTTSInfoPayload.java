/*
 * Carries the same seven TTS settings as the status payload, under the same snake_case JSON keys,
 * as the body of an update request. Each setter stores its string without any check. A field that
 * is never set stays null, and Gson's default settings leave null fields out of the serialized
 * JSON. Only the settings that were actually set therefore appear in the output.
 */
package com.baidu.evnonex.libdlp.bean.TTSInfo;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

public class UpdateTTSInfoPayload extends Payload {

    public String getTtsAue() {
        return ttsAue;
    }

    public String getTtsPitch() {
        return ttsPitch;
    }

    public String getTtsRate() {
        return ttsRate;
    }

    public String getTtsSpeaker() {
        return ttsSpeaker;
    }

    public String getTtsSpeed() {
        return ttsSpeed;
    }

    public String getTtsVolume() {
        return ttsVolume;
    }

    public String getTtsXml() {
        return ttsXml;
    }

    public void setTtsAue(String ttsAue) {
        this.ttsAue = ttsAue;
    }

    public void setTtsPitch(String ttsPitch) {
        this.ttsPitch = ttsPitch;
    }

    public void setTtsRate(String ttsRate) {
        this.ttsRate = ttsRate;
    }

    public void setTtsSpeaker(String ttsSpeaker) {
        this.ttsSpeaker = ttsSpeaker;
    }

    public void setTtsSpeed(String ttsSpeed) {
        this.ttsSpeed = ttsSpeed;
    }

    public void setTtsVolume(String ttsVolume) {
        this.ttsVolume = ttsVolume;
    }

    public void setTtsXml(String ttsXml) {
        this.ttsXml = ttsXml;
    }

    /////////////////////// constructor ///////////////////////

    public UpdateTTSInfoPayload() {
        super();
    }


    /**
     * Every value is a string, even numeric-looking settings such as speed or volume. The sender
     * must format numbers itself, for example "5" rather than 5.
     */
    @SerializedName(value = "tts_aue")
    public String ttsAue;

    @SerializedName(value = "tts_pitch")
    public String ttsPitch;

    @SerializedName(value = "tts_rate")
    public String ttsRate;

    @SerializedName(value = "tts_speaker")
    public String ttsSpeaker;

    @SerializedName(value = "tts_speed")
    public String ttsSpeed;

    @SerializedName(value = "tts_volume")
    public String ttsVolume;

    @SerializedName(value = "tts_xml")
    public String ttsXml;
}
