/*
 * Holds the TTS settings reported in a status message as seven string fields: audio encoding,
 * pitch, rate, speaker, speed, volume and an XML value. Each field carries a Gson @SerializedName
 * with its snake_case JSON key, so a JSON object such as {"tts_speed":"5"} maps onto ttsSpeed. The
 * getters and setters only read and write those fields. No parsing, range check or default is
 * applied, so a field missing from the JSON stays null.
 */
package com.baidu.evnonex.libdlp.bean.TTSInfo;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

/***************************************************************************************
* *
* SCENARIO:  Cloud send TTSInfoStatus directive to indicate new status of TTSInfo                 *
*                                                                     *
***************************************************************************************/
public class TTSInfoStatusPayload extends Payload{



    /**
     * The fields are also public, so callers can read or write them directly without going through
     * these accessors.
     */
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

    public TTSInfoStatusPayload() {
        super();
    }

    /**
     * The JSON key strings are what match incoming messages. A Java field can be renamed freely,
     * but changing a key here stops that value from being read.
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
