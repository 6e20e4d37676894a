package com.baidu.duer.dcs.tts;

import android.media.AudioManager;

import java.io.Serializable;

/**
 * The type Tts param.
 */
public class TtsParam implements Serializable {
    /**
     * The ids, keys and license path default to "" rather than null. Getters return "" unless a
     * setter stores null.
     */
    private String pid = "";
    private String key = "";
    private String apikey = "";
    private String secretkey = "";
    private String appId = "";
    private String licenseFile = "";

    // TTS参数
    private String speechModelFile;
    /**
     * Unlike the strings above, textModelFile and speechModelFile default to null.
     */
    private String textModelFile;
    /**
     * Defaults are volume, speed and pitch 5, speaker 0, aue 1, rate 4 and xml 0. No setter checks
     * ranges.
     */
    private int volume = 5;
    private int speed = 5;
    private int pitch = 5;
    private int speaker = 0;
    private int aue = 1;
    private int rate = 4;
    private int xml = 0; // 是否启用xml格式合成

    /**
     * 合成模式.
     */
    private int mixmode = MIX_MODE_DEFAULT;
    /**
     * The default stream is AudioManager.STREAM_MUSIC, and any int is accepted by the setter.
     */
    private int audioStreamType = AudioManager.STREAM_MUSIC;

    /**
     * Gets mix mode default.
     *
     * @return the mix mode default
     */
    public static int getMixModeDefault() {
        // The MIX_MODE constants are declared below. They are compile-time constants, so the
        // earlier mixmode initializer may use them.
        return MIX_MODE_DEFAULT;
    }

    /**
     * Gets mix mode high speed network.
     *
     * @return the mix mode high speed network
     */
    public static int getMixModeHighSpeedNetwork() {
        return MIX_MODE_HIGH_SPEED_NETWORK;
    }

    /**
     * Gets mix mode high speed synthesize.
     *
     * @return the mix mode high speed synthesize
     */
    public static int getMixModeHighSpeedSynthesize() {
        return MIX_MODE_HIGH_SPEED_SYNTHESIZE;
    }

    /**
     * Gets mix mode high speed synthesize wifi.
     *
     * @return the mix mode high speed synthesize wifi
     */
    public static int getMixModeHighSpeedSynthesizeWifi() {
        return MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI;
    }

    /**
     * The constant MIX_MODE_DEFAULT.
     */
    public static final int MIX_MODE_DEFAULT = 0;
    /**
     * The constant MIX_MODE_HIGH_SPEED_NETWORK.
     */
    public static final int MIX_MODE_HIGH_SPEED_NETWORK = 1;
    /**
     * The constant MIX_MODE_HIGH_SPEED_SYNTHESIZE.
     */
    public static final int MIX_MODE_HIGH_SPEED_SYNTHESIZE = 2;
    /**
     * The constant MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI.
     */
    public static final int MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = 3;

    /**
     * Gets apikey.
     *
     * @return the apikey
     */
    public String getApikey() {
        return apikey;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Gets audio stream type.
     *
     * @return the audio stream type
     */
    public int getAudioStreamType() {
        return audioStreamType;
    }

    /**
     * Gets aue.
     *
     * @return the aue
     */
    public int getAue() {
        return aue;
    }

    /**
     * Gets key.
     *
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Gets license file.
     *
     * @return the license file
     */
    public String getLicenseFile() {
        return licenseFile;
    }

    /**
     * Gets mixmode.
     *
     * @return the mixmode
     */
    public int getMixmode() {
        return mixmode;
    }

    /**
     * Gets pid.
     *
     * @return the pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * Gets pitch.
     *
     * @return the pitch
     */
    public int getPitch() {
        return pitch;
    }

    /**
     * Gets rate.
     *
     * @return the rate
     */
    public int getRate() {
        return rate;
    }

    /**
     * Gets secretkey.
     *
     * @return the secretkey
     */
    public String getSecretkey() {
        return secretkey;
    }

    /**
     * Gets speaker.
     *
     * @return the speaker
     */
    public int getSpeaker() {
        return speaker;
    }

    /**
     * Gets speech model file.
     *
     * @return the speech model file
     */
    public String getSpeechModelFile() {
        return speechModelFile;
    }

    /**
     * Gets speed.
     *
     * @return the speed
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * Gets text model file.
     *
     * @return the text model file
     */
    public String getTextModelFile() {
        return textModelFile;
    }

    /**
     * Gets volume.
     *
     * @return the volume
     */
    public int getVolume() {
        return volume;
    }

    /**
     * Gets xml.
     *
     * @return the xml
     */
    public int getXml() {
        return xml;
    }

    /**
     * Sets apikey.
     *
     * @param apikey the apikey
     */
    public void setApikey(String apikey) {
        // Every setter stores the value as given, including null, which replaces the "" defaults.
        this.apikey = apikey;
    }

    /**
     * Sets app id.
     *
     * @param appId the app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Sets audio stream type.
     *
     * @param audioStreamType the audio stream type
     */
    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    /**
     * Sets aue.
     *
     * @param aue the aue
     */
    public void setAue(int aue) {
        this.aue = aue;
    }

    /**
     * Sets key.
     *
     * @param key the key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Sets license file.
     *
     * @param licenseFile the license file
     */
    public void setLicenseFile(String licenseFile) {
        this.licenseFile = licenseFile;
    }

    /**
     * Sets mixmode.
     *
     * @param mixmode the mixmode
     */
    public void setMixmode(int mixmode) {
        // Intended values are MIX_MODE_DEFAULT (0) through MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI
        // (3), but any int is stored.
        this.mixmode = mixmode;
    }

    /**
     * Sets pid.
     *
     * @param pid the pid
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Sets pitch.
     *
     * @param pitch the pitch
     */
    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    /**
     * Sets rate.
     *
     * @param rate the rate
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * Sets secretkey.
     *
     * @param secretkey the secretkey
     */
    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    /**
     * Sets speaker.
     *
     * @param speaker the speaker
     */
    public void setSpeaker(int speaker) {
        this.speaker = speaker;
    }

    /**
     * Sets speech model file.
     *
     * @param speechModelFile the speech model file
     */
    public void setSpeechModelFile(String speechModelFile) {
        this.speechModelFile = speechModelFile;
    }

    /**
     * Sets speed.
     *
     * @param speed the speed
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Sets text model file.
     *
     * @param textModelFile the text model file
     */
    public void setTextModelFile(String textModelFile) {
        this.textModelFile = textModelFile;
    }

    /**
     * Sets volume.
     *
     * @param volume the volume
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Sets xml.
     *
     * @param xml the xml
     */
    public void setXml(int xml) {
        this.xml = xml;
    }
}
