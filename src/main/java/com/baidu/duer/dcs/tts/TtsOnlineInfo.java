package com.baidu.duer.dcs.tts;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.io.Serializable;

/**
 * 在线合成音色数据.
 */
@KeepClassAll
public class TtsOnlineInfo implements Serializable {
    /**
     * 音频编码格式bv.
     */
    public static final String AUDIO_FORMAT_BV = "0";
    /**
     * 音频编码格式amr.
     */
    public static final String AUDIO_FORMAT_AMR = "1";
    /**
     * 音频编码格式opus.
     */
    public static final String AUDIO_FORMAT_OPUS = "2";
    /**
     * 音频编码格式mp3.
     */
    public static final String AUDIO_FORMAT_MP3 = "3";

    /**
     * bv 音频编码码率 16kbps.
     */
    public static final String AUDIO_BITRATE_BV_16K = "0";
    // amr
    /**
     * amr 音频编码码率 6.6kbps.
     */
    public static final String AUDIO_BITRATE_AMR_6K6 = "0";
    /**
     * amr 音频编码码率 8.85kbps.
     */
    public static final String AUDIO_BITRATE_AMR_8K85 = "1";
    /**
     * amr 音频编码码率 12.65kbps.
     */
    public static final String AUDIO_BITRATE_AMR_12K65 = "2";
    /**
     * amr 音频编码码率 14.25kbps.
     */
    public static final String AUDIO_BITRATE_AMR_14K25 = "3";
    /**
     * amr 音频编码码率 15.85kbps.
     */
    public static final String AUDIO_BITRATE_AMR_15K85 = "4";
    /**
     * amr 音频编码码率 18.25kbps.
     */
    public static final String AUDIO_BITRATE_AMR_18K25 = "5";
    /**
     * amr 音频编码码率 19.85kbps.
     */
    public static final String AUDIO_BITRATE_AMR_19K85 = "6";
    /**
     * amr 音频编码码率 23.05kbps.
     */
    public static final String AUDIO_BITRATE_AMR_23K05 = "7";
    /**
     * amr 音频编码码率 23.85kbps.
     */
    public static final String AUDIO_BITRATE_AMR_23K85 = "8";
    // opus
    /**
     * opus 音频编码码率 8kbps.
     */
    public static final String AUDIO_BITRATE_OPUS_8K = "0";
    /**
     * opus 音频编码码率 16kbps.
     */
    public static final String AUDIO_BITRATE_OPUS_16K = "1";
    /**
     * opus 音频编码码率 18kbps.
     */
    public static final String AUDIO_BITRATE_OPUS_18K = "2";
    /**
     * opus 音频编码码率 20kbps.
     */
    public static final String AUDIO_BITRATE_OPUS_20K = "3";
    /**
     * opus 音频编码码率 24kbps.
     */
    public static final String AUDIO_BITRATE_OPUS_24K = "4";
    /**
     * opus 音频编码码率 32kbps.
     */
    public static final String AUDIO_BITRATE_OPUS_32K = "5";
    // mp3
    /**
     * mp3 音频编码码率 8kbps.
     */
    public static final String AUDIO_BITRATE_MP3_8K = "0";
    /**
     * mp3 音频编码码率 11kbps.
     */
    public static final String AUDIO_BITRATE_MP3_11K = "1";
    /**
     * mp3 音频编码码率 16kbps.
     */
    public static final String AUDIO_BITRATE_MP3_16K = "2";
    /**
     * mp3 音频编码码率 24kbps.
     */
    public static final String AUDIO_BITRATE_MP3_24K = "3";
    /**
     * mp3 音频编码码率 32kbps.
     */
    public static final String AUDIO_BITRATE_MP3_32K = "4";
    /**
     * 音量.
     */
    private String volume;
    /**
     * 语速.
     */
    private String speed;
    /**
     * 音调.
     */
    private String pitch;
    /**
     * 音色.
     */
    private String speaker;
    /**
     * 格式.
     */
    private String aue;
    /**
     * rate.
     */
    private String rate;
    /**
     * 是否启用xml格式合成.
     */
    private String xml;

    /**
     * 默认无参构造函数.
     */
    public TtsOnlineInfo() {
    }

    /**
     * 构造函数.
     *
     * @param volume  音量
     * @param speed   语速
     * @param pitch   音调
     * @param speaker 音色
     * @param aue     格式
     * @param rate    rate
     * @param xml     是否启用xml格式合成
     */
    public TtsOnlineInfo(String volume, String speed, String pitch,
                         String speaker, String aue, String rate, String xml) {
        super();
        // Every field is a string code and may be null. TtsInfoHelper leaves null fields out of
        // the request.
        this.volume = volume;
        this.speed = speed;
        this.pitch = pitch;
        this.speaker = speaker;
        this.aue = aue;
        this.rate = rate;
        this.xml = xml;
    }

    /**
     * 返回音频格式.
     *
     * @return the aue
     */
    public String getAue() {
        // Expected to be one of the AUDIO_FORMAT codes "0" to "3"; nothing here checks it.
        return aue;
    }

    /**
     * 获取音调.
     *
     * @return pitch string
     */
    public String getPitch() {
        return pitch;
    }

    /**
     * 获取音频编码码率.
     *
     * @return string string
     */
    public String getRate() {
        // Rate codes only make sense together with aue, since the same code means a different
        // bitrate per format.
        return rate;
    }

    /**
     * 获取音色.
     *
     * @return speaker string
     */
    public String getSpeaker() {
        return speaker;
    }

    /**
     * 获取语速.
     *
     * @return speed string
     */
    public String getSpeed() {
        return speed;
    }

    /**
     * 获取音量.
     *
     * @return volume
     */
    public String getVolume() {
        return volume;
    }

    /**
     * 获取是否启用xml格式合成.
     *
     * @return string string
     */
    public String getXml() {
        return xml;
    }

    /**
     * 设置音频格式.
     *
     * @param aue 格式
     */
    public void setAue(String aue) {
        // Not validated. An unknown code is stored and sent as is.
        this.aue = aue;
    }

    /**
     * 设置音调.
     *
     * @param pitch 音调
     */
    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    /**
     * 设置音频编码码率.
     *
     * @param rate the rate
     */
    public void setRate(String rate) {
        // Pick the rate from the AUDIO_BITRATE group matching aue. For example "0" is 16kbps for
        // bv, 6.6kbps for amr, and 8kbps for opus and mp3. mp3 at 16kbps is aue "3" with rate "2".
        this.rate = rate;
    }

    /**
     * 设置音色.
     *
     * @param speaker the speaker
     */
    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    /**
     * 设置语速.
     *
     * @param speed the speed
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * 设置音量.
     *
     * @param volume the volume
     */
    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * 设置是否启用xml格式合成.
     *
     * @param xml the xml
     */
    public void setXml(String xml) {
        // Stored as a string flag, not a boolean. The string is sent as tts_xml exactly as given.
        this.xml = xml;
    }
}
