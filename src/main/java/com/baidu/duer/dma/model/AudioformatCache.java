/*
 * Lazily created, process-wide holder of the audio format names chosen per scene: one for queries
 * and two for translation, dialogue and chat. Each value starts at a built-in default and is
 * replaced by the update methods. The getters return whatever was last stored, with no checks on
 * the strings.
 */
package com.baidu.duer.dma.model;

/**
 * 本地保存场景对应的音频格式
 */
public class AudioformatCache {
    private String mAudioformat_query = "OPUS_16KHZ_16KBPS_CBR_0_20MS";
    private String mAudioformat_dialogue = "OPUS_16KHZ_16KBPS_CBR_0_20MS";
    private String mAudioformat_chat = "MODEL_BEAMFORMING_ASR";
    public static volatile AudioformatCache mInstance;

    private AudioformatCache() {
    }

    //单例
    public static AudioformatCache getInstance() {

        // Double-checked locking. Because the field is volatile, the unlocked first check sees
        // only a fully built instance, and the second check inside the lock stops two threads from
        // each creating one.
        if (mInstance == null) {
            synchronized (AudioformatCache.class) {
                if (mInstance == null) {
                    mInstance = new AudioformatCache();
                }
            }
        }
        return mInstance;
    }

    /**翻译场景支持两个音频格式
     * @param audioformat_dialogue 默认 OPUS_16KHZ_16KBPS_CBR_0_20MS
     * @param audioformat_chat 默认 MODEL_BEAMFORMING_ASR
     */
    public void updateTransAudioFormatCache(String audioformat_dialogue, String audioformat_chat) {

        this.mAudioformat_dialogue = audioformat_dialogue;
        this.mAudioformat_chat = audioformat_chat;
    }

    public String getAudioformatQuery() {

        return mAudioformat_query;
    }

    public String getAudioformatTransChat() {

        return mAudioformat_chat;
    }

    public String getAudioformatTransDialogue() {
        return mAudioformat_dialogue;
    }

    public void updateQueryAudioFormatCache(String audioformat) {

        this.mAudioformat_query = audioformat;
    }
}
